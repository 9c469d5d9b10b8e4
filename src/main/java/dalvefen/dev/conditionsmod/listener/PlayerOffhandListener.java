package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
    * Fired when player uses offhand item
    * Data Variables:
    *   {player}         — player who used the item
    *   {item}           — main hand item
    *   {offhand_item}   — offhand item id, minecraft:air if empty
    *   {movement_type}  — movement type
 */

public class PlayerOffhandListener {

    /**
     * Returns true when an event cancelled the offhand action.
     */
    public static boolean handle(class_3222 player, class_1799 mainItem, class_1799 offhandItem, String movementType) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .item(mainItem)
            .build();
        ctx.putExtra("movement_type", movementType);
        // A null or empty offhand stack reports "minecraft:air", otherwise the full registry id
        // such as "minecraft:shield".
        ctx.putExtra("offhand_item", offhandItem != null && !offhandItem.method_7960()
            ? class_7923.field_41178.method_10221(offhandItem.method_7909()).toString() : "minecraft:air");
        EventHelper.fireEvent(EventType.PLAYER_OFFHAND, ctx);
        return ctx.isCancelled();
    }

    public static void register() {
    }
}
