// Stand-in for Fabric API (not Fabric API itself): only what conditionsmod and the host stand-in call.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

/** Payloads the client receives from the server, and sends to it. */
public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /** The payload types that have a receiver. */
    public static java.util.Set<class_8710.class_9154<?>> getGlobalReceivers() {
        return RECEIVERS.keySet();
    }

    /** Hands a payload that arrived to its receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload, Context context) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) {
            handler.receive(payload, context);
        }
    }

    /** Sends a payload to the server; the stand-in server has no receivers, so it is dropped. */
    public static void send(class_8710 payload) {
    }

    /** Receives one payload type. */
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a receiver is given with the payload. */
    public interface Context {
        class_310 client();

        class_746 player();
    }
}
