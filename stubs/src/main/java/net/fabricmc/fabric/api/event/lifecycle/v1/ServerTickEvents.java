// Stand-in for Fabric API (not Fabric API itself): only what conditionsmod and the host stand-in call.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** The server's ticks. */
public final class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = new Event<>(list -> server -> list.forEach(l -> l.onEndTick(server)));

    private ServerTickEvents() {
    }

    /** At the end of each server tick. */
    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}
