// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** The players on the server. */
public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID uuid) {
        return players.stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null);
    }

    public class_3222 method_14566(String name) {
        return players.stream().filter(p -> p.method_5477().getString().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Sends a player the command tree again. */
    public void method_14576(class_3222 player) {
    }

    /** Sends a message to every player. */
    public void method_43514(class_2561 message, boolean overlay) {
        // Only players get the message here; the game also logs it on the server.
        for (class_3222 player : players) {
            player.method_7353(message, overlay);
        }
    }
}
