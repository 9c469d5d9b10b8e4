/*
 * Fires PLAYER_CHANGE_FOOD when a player's food level differs from the value saved earlier.
 * Callers call savePreviousFood before checkAndFire. The map keeps one entry per method_5667 key,
 * and nothing here removes entries.
 */
package dalvefen.dev.conditionsmod.listener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class PlayerChangeFoodListener {

    private static final Map<UUID, Integer> previousFood = new HashMap<>();

    public static void savePreviousFood(class_3222 player, int foodLevel) {
        previousFood.put(player.method_5667(), foodLevel);
    }

    public static void checkAndFire(class_3222 player, int newFoodLevel) {
        UUID uuid = player.method_5667();
        Integer old = previousFood.get(uuid);

        // Without a saved baseline nothing fires. checkAndFire never updates the map, so the next
        // comparison still uses the last saved value.
        if (old == null) return;
        if (old == newFoodLevel) return;

        VariableContext ctx = VariableContext.builder()
                .player(player)
                .build();

        ctx.putExtra("old_food_level", String.valueOf(old));
        ctx.putExtra("new_food_level", String.valueOf(newFoodLevel));

        EventHelper.fireEvent(EventType.PLAYER_CHANGE_FOOD, ctx);
    }

    public static void register() {
    }
}
