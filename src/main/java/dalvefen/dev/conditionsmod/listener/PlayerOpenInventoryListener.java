package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
    * Fired when a player opens their inventory or any inventory
    * Data Variables:
    *   {player}          — player opening inventory
    *   {inventory_type}  — inventory type
    *   {inventory_title} — inventory title
 */

public class PlayerOpenInventoryListener {

    /**
     * Title and type are passed through as given; returns true when the opening should be
     * cancelled.
     */
    public static boolean handle(class_3222 player, String inventoryType, String inventoryTitle ) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        ctx.putExtra("inventory_type", inventoryType);
        ctx.putExtra("inventory_title", inventoryTitle);
        EventHelper.fireEvent(EventType.PLAYER_OPEN_INVENTORY, ctx);
        return ctx.isCancelled();
     }

    public static void register() {
    }
}
