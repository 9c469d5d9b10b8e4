package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Fired when a player sneaks
 * Data Variables:
 *   {player}    — player sneaking
 *   {is_sneaking} — true if now sneaking, false if stopped sneaking
 */

public class PlayerSneakListener {

    /**
     * Stored as "true" or "false" text; this call cannot be cancelled.
     */
    public static void handle (class_3222 player, boolean isSneaking) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        ctx.putExtra("is_sneaking", String.valueOf(isSneaking));
        EventHelper.fireEvent(EventType.PLAYER_SNEAK, ctx);
    }
    public static void register() {

    }
}
