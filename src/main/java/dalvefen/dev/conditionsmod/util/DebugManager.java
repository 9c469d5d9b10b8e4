/*
 * Lets one player per event name receive debug reports for that event. toggle assigns or releases
 * that player. sendDebugReport sends a header, each log line indented by two spaces, and a footer.
 * setServer must run first, since reports are dropped while server is null.
 */
package dalvefen.dev.conditionsmod.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class DebugManager {

    private static final Map<String, UUID> debuggers = new HashMap<>();
    private static MinecraftServer server;

    public static void setServer(MinecraftServer newServer) {
        DebugManager.server = newServer;
    }

    // Toggle: si ya esta activo ese debugger lo apaga
    public static boolean toggle(String eventName, class_3222 player) {
        UUID uuid = player.method_5667();

        // Si ya me esta debugueando lo apago
        if (uuid.equals(debuggers.get(eventName))) {
            debuggers.remove(eventName);
            return false; // debug off
        }
        debuggers.put(eventName, uuid);
        return true; // debug on
    }

    public static boolean isDebugging(String eventName) {
        return debuggers.containsKey(eventName);
    }

    public static void sendDebugReport(String eventName, String eventType, List<String> logs) {
        if (server == null) return;

        UUID uuid = debuggers.get(eventName);
        if (uuid == null) return; // no hay debugger asignado

        // A debugger who cannot be found by UUID keeps the assignment; only this report is
        // skipped.
        class_3222 player = server.method_3760().method_14602(uuid);
        if (player == null) return; // el debugger se desconectó

        player.method_43496(class_2561.method_43470("§8§m            §r §7[Debug] §f" + eventName + " §8(" + eventType + ")§r §8§m            "));

        for (String log : logs) {
            player.method_43496(class_2561.method_43470("  " + log));
        }

        player.method_43496(class_2561.method_43470("§8§m                                        "));
    }
}
