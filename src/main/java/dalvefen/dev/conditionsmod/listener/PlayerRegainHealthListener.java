package dalvefen.dev.conditionsmod.listener;

import java.util.Locale;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
    * Fired when a player regains Health
    * Data Variables:
    *   {player} — player regaining health
    *   {amount} — amount healed
    *   {reason} — reason for the healing

*/

public class PlayerRegainHealthListener {

    /**
     * Returns true when the healing should be cancelled.
     */
    public static boolean handle(class_3222 player, float amount, String reason) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        // Amount is rounded to two decimals, e.g. 0.5 gives "0.50".
        ctx.putExtra("amount", String.format(Locale.ROOT, "%.2f", amount));
        ctx.putExtra("reason", reason);
        EventHelper.fireEvent(EventType.PLAYER_REGAIN_HEALTH, ctx);
        return ctx.isCancelled();
     }

    public static void register() {
    }
}
