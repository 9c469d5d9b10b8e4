// Stand-in for Fabric API (not Fabric API itself): only what conditionsmod and the host stand-in call.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** The server's start and stop. */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarted> SERVER_STARTED = new Event<>(list -> server -> list.forEach(l -> l.onServerStarted(server)));
    public static final Event<ServerStopping> SERVER_STOPPING = new Event<>(list -> server -> list.forEach(l -> l.onServerStopping(server)));

    private ServerLifecycleEvents() {
    }

    /** After the server has started. */
    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    /** When the server begins to stop. */
    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }
}
