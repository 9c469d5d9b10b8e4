/*
 * Lets ITEM_INTERACT events react to, or veto, a player using an item. The server-side callback
 * builds a context from the player and the stack in the used hand and fires it through
 * EventHelper.
 */
package dalvefen.dev.conditionsmod.listener;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class ItemInteractListener {

    public static void register() {
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // Early exits return method_22430 with the hand's stack, the same result as an
            // uncancelled use.
            if (world.method_8608()) return class_1271.method_22430(player.method_5998(hand));
            if (!(player instanceof class_3222 serverPlayer))
                return class_1271.method_22430(player.method_5998(hand));

            class_1799 stack = serverPlayer.method_5998(hand);

            VariableContext ctx = VariableContext.builder()
                    .player(serverPlayer)
                    .item(stack)
                    .build();

            EventHelper.fireEvent(EventType.ITEM_INTERACT, ctx);

            // A cancelled context returns method_22431; otherwise method_22430. Both wrap the
            // stack that was read before firing.
            return ctx.isCancelled() ? class_1271.method_22431(stack) : class_1271.method_22430(stack);
        });
    }
}
