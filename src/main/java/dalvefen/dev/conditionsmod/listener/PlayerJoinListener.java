/*
 * On each player connection, fires PLAYER_JOIN with the player in the context, then registers that
 * player for HUD tracking.
 */
package dalvefen.dev.conditionsmod.listener;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class PlayerJoinListener {

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            VariableContext ctx = VariableContext.builder()
                .player(player).build();
            // The cancellation flag is never read here, so join actions cannot stop the
            // connection, and HUD tracking always follows.
            EventHelper.fireEvent(EventType.PLAYER_JOIN, ctx);
            
            //Track For HUD
            HudDisplayListener.handleJoin(player);
        });
    }
}
