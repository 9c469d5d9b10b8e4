/*
 * Fires ITEM_MOVE with the player and the item, plus extras for the slot, inventory type and
 * title. Returns true when an action cancelled the context, so the caller should stop the move.
 */
package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class ItemMoveListener {

    public static boolean handle(class_3222 player, class_1799 item, int slot,
                                 String inventoryType, String inventoryTitle) {
        VariableContext ctx = VariableContext.builder()
                .player(player)
                .item(item)
                .build();
        // Extras are strings, so the slot index is stored as its decimal text, for example 5
        // becomes "5".
        ctx.putExtra("slot", String.valueOf(slot));
        ctx.putExtra("inventory_type", inventoryType);
        ctx.putExtra("inventory_title", inventoryTitle);
        EventHelper.fireEvent(EventType.ITEM_MOVE, ctx);
        return ctx.isCancelled();
    }

    public static void register() {
    }
}
