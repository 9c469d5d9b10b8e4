package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Fired when a player starts or stops running
 * Data Variables:
 *   {player}     — player running
 *   {is_running} — true if now running, false if stopped running
 */
 

public class PlayerRunListener {

    /**
     * Stored as "true" or "false" text; this call cannot be cancelled.
     */
    public static void handle (class_3222 player, boolean isRunning) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        ctx.putExtra("is_running", String.valueOf(isRunning));
        EventHelper.fireEvent(EventType.PLAYER_RUN, ctx);
    }
    public static void register() {

    }
}
