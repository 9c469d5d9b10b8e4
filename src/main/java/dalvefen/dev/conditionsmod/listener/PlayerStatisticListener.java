package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Fires when a player's statistic changes
 * Data Variables:
 *   {player}         — player
 *   {statistic_name} — statistic name
 *   {previous_value} — old value
 *   {new_value}      — new value
 *   {entity}         — entity id, empty if none
 *   {block}          — block id, empty if none
 */


public class PlayerStatisticListener {

    /**
     * Values are passed through as given; null entity or block types become empty strings.
     */
    public static void handle(class_3222 player, String statName, int previousValue, int newValue, String entityType, String blockType) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        ctx.putExtra("statistic_name", statName);
        ctx.putExtra("previous_value", String.valueOf(previousValue));
        ctx.putExtra("new_value", String.valueOf(newValue));
        // Empty rather than missing, so rules can test for blank.
        ctx.putExtra("entity", entityType != null ? entityType : "");
        ctx.putExtra("block", blockType != null ? blockType : "");
        EventHelper.fireEvent(EventType.PLAYER_STATISTIC, ctx);
    }

    public static void register() {}
}
