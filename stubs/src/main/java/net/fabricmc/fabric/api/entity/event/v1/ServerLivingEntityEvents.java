// Stand-in for Fabric API (not Fabric API itself): only what conditionsmod and the host stand-in call.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

/** Damage and death of living entities. */
public final class ServerLivingEntityEvents {
    public static final Event<AllowDamage> ALLOW_DAMAGE = new Event<>(list -> (entity, source, amount) -> {
        for (AllowDamage listener : list) {
            if (!listener.allowDamage(entity, source, amount)) {
                return false;
            }
        }
        return true;
    });
    public static final Event<AllowDeath> ALLOW_DEATH = new Event<>(list -> (entity, source, amount) -> {
        for (AllowDeath listener : list) {
            if (!listener.allowDeath(entity, source, amount)) {
                return false;
            }
        }
        return true;
    });

    private ServerLivingEntityEvents() {
    }

    /** Whether an entity may take damage. */
    public interface AllowDamage {
        boolean allowDamage(class_1309 entity, class_1282 source, float amount);
    }

    /** Whether an entity may die. */
    public interface AllowDeath {
        boolean allowDeath(class_1309 entity, class_1282 source, float amount);
    }
}
