/*
 * Fires ITEM_ENCHANT with the player, the item and an enchantment_list extra, passed through
 * exactly as the caller formatted it. Returns true when an action cancelled the context.
 */
package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class ItemEnchantListener {

    public static boolean handle(class_3222 player, class_1799 item, String enchantmentList) {
        VariableContext ctx = VariableContext.builder()
                .player(player)
                .item(item)
                .build();
        ctx.putExtra("enchantment_list", enchantmentList);
        EventHelper.fireEvent(EventType.ITEM_ENCHANT, ctx);
        return ctx.isCancelled();
    }

    public static void register() {
    }
}
