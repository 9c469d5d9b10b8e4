/*
 * Fires PLAYER_CLOSE_INVENTORY with the player and the inventory type and title extras. Nothing is
 * returned, so events can only react to the close.
 */
package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class PlayerCloseInventoryListener {

    public static void handle(class_3222 player, String inventoryType, String inventoryTitle) {
        VariableContext ctx = VariableContext.builder()
                .player(player)
                .build();

        ctx.putExtra("inventory_type", inventoryType);
        ctx.putExtra("inventory_title", inventoryTitle);

        EventHelper.fireEvent(EventType.PLAYER_CLOSE_INVENTORY, ctx);
    }

    public static void register() {
    }
}
