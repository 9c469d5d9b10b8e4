/*
 * Fires PLAYER_ARMOR with the player, the armor item and the armor_type and equip_type extras
 * supplied by the caller. Nothing is returned, so events can only react to the equip change.
 */
package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class PlayerArmorListener {

    public static void handle(class_3222 player, String armorType, String equipType,
                              class_1799 armorItem) {
        VariableContext ctx = VariableContext.builder()
                .player(player)
                .item(armorItem)
                .build();

        ctx.putExtra("armor_type", armorType);
        ctx.putExtra("equip_type", equipType);

        EventHelper.fireEvent(EventType.PLAYER_ARMOR, ctx);
    }

    public static void register() {
    }
}
