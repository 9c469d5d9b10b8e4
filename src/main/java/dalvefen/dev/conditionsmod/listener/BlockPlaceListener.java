/*
 * Builds the context for a block placement and reports whether any BLOCK_PLACE event cancelled it.
 * Unlike the registered callbacks, handle returns true when cancelled, so callers treat true as a
 * veto.
 */
package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class BlockPlaceListener {

    public static boolean handle(class_3222 player, class_1937 world,
                                 class_1799 stack, class_2338 pos) {
        VariableContext.Builder builder = VariableContext.builder()
                .player(player)
                .item(stack)
                .blockPos(pos);

        // A block is set only when the stack's item is a class_1747; for other items the context
        // has no block.
        if (stack.method_7909() instanceof class_1747 blockItem) {
            builder.block(blockItem.method_7711());
        }

        VariableContext ctx = builder.build();
        // Extras go onto the built context before firing, so conditions and actions can read
        // block_world.
        ctx.putExtra("block_world", world.method_27983().method_29177().toString());
        EventHelper.fireEvent(EventType.BLOCK_PLACE, ctx);

        return ctx.isCancelled();
    }

    public static void register() {
    }
}
