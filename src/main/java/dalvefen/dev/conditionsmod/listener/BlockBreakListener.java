/*
 * Lets configured BLOCK_BREAK events veto a block break. The callback builds a VariableContext
 * from the player, the block taken from the broken state, the position and
 * serverPlayer.method_6047(), then fires it through EventHelper.
 */
package dalvefen.dev.conditionsmod.listener;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class BlockBreakListener {

    public static void register() {
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (!(player instanceof class_3222 serverPlayer)) return true;

            VariableContext ctx = VariableContext.builder()
                    .player(serverPlayer)
                    .block(state.method_26204())
                    .blockPos(pos)
                    .item(serverPlayer.method_6047())
                    .build();

            EventHelper.fireEvent(EventType.BLOCK_BREAK, ctx);

            // BEFORE lets the break go ahead on true, so an action that cancelled the context
            // blocks it.
            return !ctx.isCancelled();
        });
    }
}
