/*
 * Fires ITEM_CONSUME with a context of the player and the stack. handle returns nothing, so
 * actions can react, but any cancel they set is not reported to the caller.
 */
package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class ItemConsumeListener {

    public static void handle(class_3222 player, class_1799 stack) {
        VariableContext ctx = VariableContext.builder()
                .player(player)
                .item(stack)
                .build();
        EventHelper.fireEvent(EventType.ITEM_CONSUME, ctx);
    }

    public static void register() {
    }
}
