/*
 * Lets BLOCK_INTERACT events react to, and veto, a player using a block. It reads the hit position
 * and the block at that position, packs them with the player and the stack from the used hand into
 * a VariableContext, and fires it through EventHelper.
 */
package dalvefen.dev.conditionsmod.listener;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class BlockInteractListener {

    public static void register() {
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // When world.method_8608() is true, or the player is not a class_3222, no event fires
            // and field_5811 is returned.
            if (world.method_8608()) return class_1269.field_5811;
            if (!(player instanceof class_3222 serverPlayer))
                return class_1269.field_5811;

            class_2338 blockPos = hitResult.method_17777();
            class_2248 block = world.method_8320(blockPos).method_26204();

            VariableContext ctx = VariableContext.builder()
                    .player(serverPlayer)
                    .block(block)
                    .blockPos(blockPos)
                    .item(serverPlayer.method_5998(hand))
                    .build();

            EventHelper.fireEvent(EventType.BLOCK_INTERACT, ctx);

            // A cancelled context returns field_5814; otherwise the same field_5811 as the early
            // exits is returned.
            return ctx.isCancelled() ? class_1269.field_5814 : class_1269.field_5811;
        });
    }
}
