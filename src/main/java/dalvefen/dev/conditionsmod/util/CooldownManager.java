/*
 * Keeps per-player, per-name cooldown expiry times in memory. It answers whether a cooldown is
 * still running and how many whole seconds remain. parseDurationMs turns config text into the
 * milliseconds that setCooldown takes.
 */
package dalvefen.dev.conditionsmod.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CooldownManager {

    // UUID del jugador -> (nombre del evento -> milisegundo en que expira)
    private static final Map<UUID, Map<String, Long>> COOLDOWNS = new ConcurrentHashMap<>();

    // Verificamos si un evento sigue en cooldown para un jugador
    public static boolean isOnCooldown(UUID playerId, String name) {
        Map<String, Long> map = COOLDOWNS.get(playerId);
        if (map == null) return false;

        Long expiry = map.get(name);
        return expiry != null && System.currentTimeMillis() < expiry;
    }

    public static long getRemainingSeconds(UUID playerId, String name) {
        Map<String, Long> map = COOLDOWNS.get(playerId);
        if (map == null) return 0;

        Long expiry = map.get(name);
        if (expiry == null) return 0;

        long remaining = expiry - System.currentTimeMillis();
        // Partial seconds round up: 1500 ms left reports 2, 1 ms left reports 1, and an expired
        // entry reports 0.
        return remaining > 0 ? (long) Math.ceil(remaining / 1000.0) : 0;
    }

    /**
     * Stores an absolute expiry. A duration of 0 makes isOnCooldown false at once, because its
     * check uses a strict less-than.
     */
    public static void setCooldown(UUID playerId, String name, long durationMs) {
        COOLDOWNS
                .computeIfAbsent(playerId, k -> new ConcurrentHashMap<>())
                .put(name, System.currentTimeMillis() + durationMs);
    }

    public static void clear(UUID playerId, String name) {
        Map<String, Long> map = COOLDOWNS.get(playerId);
        if (map != null) {
            map.remove(name);
        }
    }

    /**
     * "1.5m" gives 90000, "2s" gives 2000, "20t" gives 1000 and "10" gives 10000. Ticks and
     * unsuffixed values go through Long.parseLong, so "1.5" or "2.5t" give 0, as does any text
     * that fails to parse.
     */
    public static long parseDurationMs(String arg) {
        if (arg == null || arg.isBlank()) return 0;
        arg = arg.trim().toLowerCase();

        try {
            if (arg.endsWith("s")) {
                return (long)(Double.parseDouble(arg.replace("s", "")) * 1000);
            } else if (arg.endsWith("m")) {
                return (long)(Double.parseDouble(arg.replace("m", "")) * 60 * 1000);
            } else if (arg.endsWith("t")) {
                // En Minecraft: 1 tick es aprox 50ms
                return Long.parseLong(arg.replace("t", "")) * 50;
            } else {
                //por defecto Segundos
                return Long.parseLong(arg) * 1000;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
