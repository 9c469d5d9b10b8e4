/*
 * Sends custom payloads to a player only when the client can receive them, and otherwise can warn
 * in chat, at most once per five seconds per player UUID. sendOrWarn and sendIfSupported are the
 * two fixed-flag forms of send.
 */
package dalvefen.dev.conditionsmod.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ClientFeatureSupport {
    private static final String MISSING_CLIENT_MESSAGE =
        "&cInstala Conditions Mod en cliente para usar funciones de Hud, Camera o Key.";
    private static final long WARNING_COOLDOWN_MS = 5000L;
    private static final Map<UUID, Long> LAST_WARNING = new ConcurrentHashMap<>();

    private ClientFeatureSupport() {}

    public static boolean sendOrWarn(class_3222 player, class_8710 payload) {
        return send(player, payload, true);
    }

    public static boolean sendIfSupported(class_3222 player, class_8710 payload) {
        return send(player, payload, false);
    }

    public static boolean send(class_3222 player, class_8710 payload, boolean warnIfMissing) {
        if (player == null || payload == null) {
            return false;
        }

        // ServerPlayNetworking.canSend is false when the client has no receiver for the payload's
        // id, and send then returns false without sending.
        if (!ServerPlayNetworking.canSend(player, payload.method_56479())) {
            if (warnIfMissing) {
                warnMissingClientMod(player);
            }
            return false;
        }

        ServerPlayNetworking.send(player, payload);
        return true;
    }

    public static void warnMissingClientMod(class_3222 player) {
        long now = System.currentTimeMillis();
        Long lastWarning = LAST_WARNING.get(player.method_5667());
        // The cooldown counts from the last warning actually sent. With a warning at 0 ms, a call
        // at 3000 ms is skipped and one at 5000 ms is sent, since 5000 is not below 5000.
        if (lastWarning != null && now - lastWarning < WARNING_COOLDOWN_MS) {
            return;
        }

        LAST_WARNING.put(player.method_5667(), now);
        player.method_43496(class_2561.method_43470(TextUtils.color(MISSING_CLIENT_MESSAGE)));
    }
}
