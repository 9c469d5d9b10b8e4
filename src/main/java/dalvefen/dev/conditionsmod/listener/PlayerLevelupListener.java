package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Fired when a player levels up
 * Data Variables:
 * {player}    — player who leveled up
 * {old_level} — level before levelup
 * {new_level} — level after levelup
 */


public class PlayerLevelupListener {

    public static void register() {
    }

    /**
     * Has no return value, so rules cannot cancel a level change.
     */
    public static void handle(class_3222 player, int oldLevel, int newLevel) {
            // Calls with no level change are dropped and fire nothing.
            if (oldLevel == newLevel) return;
            VariableContext ctx = VariableContext.builder()
                .player(player)
                .build();
            ctx.putExtra("old_level", String.valueOf(oldLevel));
            ctx.putExtra("new_level", String.valueOf(newLevel));
            EventHelper.fireEvent(EventType.PLAYER_LEVELUP, ctx);
    }
}
