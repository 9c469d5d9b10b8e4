// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** The dedicated server, which runs the commands typed at its console. */
public class class_3176 extends MinecraftServer {
    /** Runs a command typed at the console. */
    public void method_13947(String command, class_2168 source) {
        // Runs at once here; the game queues the command for the server's next tick.
        method_3734().method_44252(source, command);
    }
}
