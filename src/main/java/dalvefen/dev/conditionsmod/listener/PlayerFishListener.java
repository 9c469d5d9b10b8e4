package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Fired when a player fishes
 * Data Variables:
 *   {player}      — fisherman
 *   {state}       — fishing state
 *   {caught_type} — what was caught
 *   {caught_x}    — coordinates of the catch
 *   {caught_y}
 *   {caught_z}
 */

public class PlayerFishListener {

     /**
     * caughtItem may be null; an empty stack is used then.
     * Returns true if the event was cancelled.
     */

    public static boolean handle(class_3222 player, String state, String caughtType, double caughtX, double caughtY, double caughtZ, class_1799 caughtItem) {
        // A null item is replaced with the empty stack so the context never holds null.
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .item(caughtItem != null ? caughtItem : class_1799.field_8037)
            .build();
        ctx.putExtra("state", state);
        ctx.putExtra("caught_type", caughtType);
        // Casting to int truncates toward zero, e.g. -3.7 gives "-3", not "-4".
        ctx.putExtra("caught_x", String.valueOf((int) caughtX));
        ctx.putExtra("caught_y", String.valueOf((int) caughtY));
        ctx.putExtra("caught_z", String.valueOf((int) caughtZ));
        EventHelper.fireEvent(EventType.PLAYER_FISH, ctx);
        // The result is the cancelled flag itself, so true means the caller should stop the
        // fishing action.
        return ctx.isCancelled();
    }

    public static void register() {
    }
}
