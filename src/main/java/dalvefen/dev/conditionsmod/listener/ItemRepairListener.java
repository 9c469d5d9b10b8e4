/*
 * Fires ITEM_REPAIR with the player, the result item and a rename_text extra, and returns true
 * when an action cancelled the context.
 */
package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class ItemRepairListener {

    public static boolean handle(class_3222 player, class_1799 resultItem, String renameText) {
        VariableContext ctx = VariableContext.builder()
                .player(player)
                .item(resultItem)
                .build();
        // A null rename is stored as "", so rename_text is always present.
        ctx.putExtra("rename_text", renameText != null ? renameText : "");
        EventHelper.fireEvent(EventType.ITEM_REPAIR, ctx);
        return ctx.isCancelled();
    }

    public static void register() {
    }
}
