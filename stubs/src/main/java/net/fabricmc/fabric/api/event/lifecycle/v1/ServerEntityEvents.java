// Stand-in for Fabric API (not Fabric API itself): only what conditionsmod and the host stand-in call.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

/** Entities loaded into a server world. */
public final class ServerEntityEvents {
    public static final Event<Load> ENTITY_LOAD = new Event<>(list -> (entity, world) -> list.forEach(l -> l.onLoad(entity, world)));

    private ServerEntityEvents() {
    }

    /** When an entity is loaded into a world. */
    public interface Load {
        void onLoad(class_1297 entity, class_3218 world);
    }
}
