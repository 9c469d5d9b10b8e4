// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/** A world: the blocks set in it, its entities and players. */
public class class_1937 implements class_1922 {
    private final class_5321<class_1937> key;
    private final MinecraftServer server;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>();

    public class_1937(MinecraftServer server, class_5321<class_1937> key) {
        this.server = server;
        this.key = key;
    }

    public boolean method_8608() {
        return server == null;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        return state != null ? state : class_7923.field_41175.method_10223(class_2960.method_60654("air")).method_9564();
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // The flags are ignored and true is always returned, while the game uses the flags to
        // decide on updates and can return false.
        blocks.put(pos, state);
        return true;
    }

    public List<class_1297> getEntities() {
        return entities;
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    public List<? extends class_1657> method_18456() {
        return List.of();
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }
}
