/*
 * Fires PLAYER_KILL after a class_3222 entity has killed another entity, putting both the killer
 * and the killed entity in the context.
 */
package dalvefen.dev.conditionsmod.listener;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class PlayerKillListener {

    public static void register() {
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, killer, killed) -> {
            // Kills by non-player entities are ignored. The callback returns nothing, so
            // cancelling the context has no effect on the kill.
            if (killer instanceof class_3222 player) {
                VariableContext ctx = VariableContext.builder()
                    .player(player)
                    .killedEntity(killed)
                    .build();
                EventHelper.fireEvent(EventType.PLAYER_KILL, ctx);
            }
        });
    }
}
