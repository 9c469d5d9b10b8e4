/*
 * Fires PLAYER_BED_ENTER with the player and the caller's result string, and returns true when an
 * action cancelled the context, so the caller should stop the player entering the bed.
 */
package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class PlayerBedEnterListener {

    public static boolean handle(class_3222 player, String result) {
        VariableContext ctx = VariableContext.builder()
                .player(player)
                .build();
        ctx.putExtra("result", result);
        EventHelper.fireEvent(EventType.PLAYER_BED_ENTER, ctx);
        return ctx.isCancelled();
    }

    public static void register() {
    }
}
