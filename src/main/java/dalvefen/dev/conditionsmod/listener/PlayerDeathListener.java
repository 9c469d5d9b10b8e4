/*
 * Runs a PLAYER_DEATH event when a class_3222 entity is about to die, with only the player in the
 * context. A cancelled context makes the callback return false, which stops the death.
 */
package dalvefen.dev.conditionsmod.listener;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class PlayerDeathListener {

    public static void register() {
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, damageSource, damageAmount) -> {
            if (entity instanceof class_3222 player) {
                VariableContext ctx = VariableContext.builder()
                    .player(player).build();
                EventHelper.fireEvent(EventType.PLAYER_DEATH, ctx);
                return !ctx.isCancelled();
            }
            // Other entities die normally.
            return true;
        });
    }
}
