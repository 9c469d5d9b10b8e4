/*
 * Lets PLAYER_CHAT events react to chat and block it. The message's plain text goes into the
 * message extra. ALLOW_CHAT_MESSAGE drops the message when the callback returns false, so a
 * cancelled context suppresses it.
 */
package dalvefen.dev.conditionsmod.listener;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class PlayerChatListener {

    public static void register() {
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            VariableContext ctx = VariableContext.builder()
                    .player(sender)
                    .build();

            ctx.putExtra("message", message.method_46291().getString());

            EventHelper.fireEvent(EventType.PLAYER_CHAT, ctx);

            return !ctx.isCancelled();
        });
    }
}
