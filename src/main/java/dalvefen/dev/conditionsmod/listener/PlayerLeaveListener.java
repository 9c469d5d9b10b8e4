/*
 * Fires PLAYER_LEAVE on disconnect, with the handler's player as the only context value. The
 * callback cannot veto the disconnect, so cancellation is ignored.
 */
package dalvefen.dev.conditionsmod.listener;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class PlayerLeaveListener {

    public static void register() {
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            VariableContext ctx = VariableContext.builder()
                .player(handler.field_14140).build();
            EventHelper.fireEvent(EventType.PLAYER_LEAVE, ctx);
        });
    }
}
