// Stand-in for Fabric API (not Fabric API itself): only what conditionsmod and the host stand-in call.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

/** Payloads from the server to a player's client. */
public final class ServerPlayNetworking {
    private static final Map<UUID, Set<class_8710.class_9154<?>>> RECEIVABLE = new ConcurrentHashMap<>();
    private static final Map<UUID, BiConsumer<class_3222, class_8710>> CLIENTS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    /** A player's client says which payload types it has receivers for, and takes what is sent. */
    public static void connectClient(class_3222 player, Set<class_8710.class_9154<?>> receivable, BiConsumer<class_3222, class_8710> client) {
        RECEIVABLE.put(player.method_5667(), receivable);
        CLIENTS.put(player.method_5667(), client);
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        return RECEIVABLE.getOrDefault(player.method_5667(), Set.of()).contains(id);
    }

    public static void send(class_3222 player, class_8710 payload) {
        BiConsumer<class_3222, class_8710> client = CLIENTS.get(player.method_5667());
        if (client != null && canSend(player, payload.method_56479())) {
            client.accept(player, payload);
        }
    }
}
