/*
 * Fires ITEM_SELECT with the player, the selected stack and a select_type extra. There is no
 * return value, so any cancel an action sets is not reported to the caller.
 */
package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class ItemSelectListener {

    public static void handle(class_3222 player, class_1799 selected, String selectType) {
        VariableContext ctx = VariableContext.builder()
                .player(player)
                .item(selected)
                .build();

        ctx.putExtra("select_type", selectType);

        EventHelper.fireEvent(EventType.ITEM_SELECT, ctx);
    }

    public static void register() {
    }
}
