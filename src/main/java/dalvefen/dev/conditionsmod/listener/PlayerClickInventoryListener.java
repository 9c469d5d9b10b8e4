/*
 * Fires PLAYER_CLICK_INVENTORY with the clicked item and the click details as string extras.
 * Returns true when an action cancelled the context, so the caller should stop the click.
 */
package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class PlayerClickInventoryListener {

    public static boolean handle(class_3222 player, String inventoryType, String inventoryTitle,
                                 String clickType, String actionType, String slotType, int slot,
                                 class_1799 clickedItem, class_1799 cursorItem) {
        VariableContext ctx = VariableContext.builder()
                .player(player)
                .item(clickedItem)
                .build();

        ctx.putExtra("inventory_type", inventoryType);
        ctx.putExtra("inventory_title", inventoryTitle);
        // inventory_title_color_format gets the same raw title as inventory_title.
        ctx.putExtra("inventory_title_color_format", inventoryTitle);
        ctx.putExtra("click_type", clickType);
        ctx.putExtra("action_type", actionType);
        ctx.putExtra("slot_type", slotType);
        ctx.putExtra("slot", String.valueOf(slot));

        // cursor_item is set only for a non-null stack whose method_7960 is false, and it holds
        // the item's registry id as text.
        if (cursorItem != null && !cursorItem.method_7960()) {
            ctx.putExtra("cursor_item", class_7923.field_41178.method_10221(cursorItem.method_7909()).toString());
        }

        EventHelper.fireEvent(EventType.PLAYER_CLICK_INVENTORY, ctx);

        return ctx.isCancelled();
    }

    public static void register() {
    }
}
