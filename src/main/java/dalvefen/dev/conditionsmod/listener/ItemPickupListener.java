/*
 * Fires ITEM_PICKUP with the player and the stack and returns true when an action cancelled the
 * context, so the caller should stop the pickup on true.
 */
package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class ItemPickupListener {

    public static boolean handle(class_3222 player, class_1799 stack) {
        VariableContext ctx = VariableContext.builder()
                .player(player)
                .item(stack)
                .build();
        EventHelper.fireEvent(EventType.ITEM_PICKUP, ctx);
        return ctx.isCancelled();
    }

    public static void register() {
    }
}
