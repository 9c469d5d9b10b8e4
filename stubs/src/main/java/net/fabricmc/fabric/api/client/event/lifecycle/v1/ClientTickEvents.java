// Stand-in for Fabric API (not Fabric API itself): only what conditionsmod and the host stand-in call.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/** The client's ticks. */
public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(list -> client -> list.forEach(l -> l.onEndTick(client)));

    private ClientTickEvents() {
    }

    /** At the end of each client tick. */
    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
