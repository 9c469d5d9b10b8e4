// Stand-in for Fabric API (not Fabric API itself): only what conditionsmod and the host stand-in call.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2556;
import net.minecraft.class_3222;
import net.minecraft.class_7471;

/** Chat messages on the server. */
public final class ServerMessageEvents {
    public static final Event<AllowChatMessage> ALLOW_CHAT_MESSAGE = new Event<>(list -> (message, sender, params) -> {
        for (AllowChatMessage listener : list) {
            if (!listener.allowChatMessage(message, sender, params)) {
                return false;
            }
        }
        return true;
    });

    private ServerMessageEvents() {
    }

    /** Whether a player's chat message may be sent. */
    public interface AllowChatMessage {
        boolean allowChatMessage(class_7471 message, class_3222 sender, class_2556.class_7602 params);
    }
}
