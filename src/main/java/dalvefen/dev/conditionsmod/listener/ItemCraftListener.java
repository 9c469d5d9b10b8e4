/*
 * Fires ITEM_CRAFT for a crafted result stack and returns true when an action cancelled the
 * context, leaving it to the caller to block the craft. Conditions see only the player and the
 * item.
 */
package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class ItemCraftListener {

    public static boolean handle(class_3222 player, class_1799 craftedItem) {
        VariableContext ctx = VariableContext.builder()
                .player(player)
                .item(craftedItem)
                .build();
        EventHelper.fireEvent(EventType.ITEM_CRAFT, ctx);
        return ctx.isCancelled();
    }

    public static void register() {
    }
}
