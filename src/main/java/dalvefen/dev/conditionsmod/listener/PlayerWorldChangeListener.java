/*
 * After a player has moved between worlds, fires PLAYER_WORLD_CHANGE with the ids of the origin
 * and destination worlds and the player count of each as extras. Nothing reads cancellation, since
 * the move has already happened.
 */
package dalvefen.dev.conditionsmod.listener;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class PlayerWorldChangeListener {

    public static void register() {
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register(
            (player, origin, destination) -> {
                VariableContext ctx = VariableContext.builder()
                    .player(player)
                    .build();
                // Both world ids come from toString on the registry key's value, so the
                // placeholders get the namespaced form.
                ctx.putExtra("world_from", origin.method_27983()
                    .method_29177().toString());
                ctx.putExtra("world_to", destination.method_27983()
                    .method_29177().toString());
                // Player counts are read when the callback runs, which is after the move.
                ctx.putExtra("online_players_from", String.valueOf(
                    origin.method_18456().size()));
                ctx.putExtra("online_players_to", String.valueOf(
                    destination.method_18456().size()));
                EventHelper.fireEvent(
                    EventType.PLAYER_WORLD_CHANGE, ctx);
            });
    }
}
