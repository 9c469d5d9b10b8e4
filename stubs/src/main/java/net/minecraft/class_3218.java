// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

/** A world on the server; sounds and particles in it are printed for each of its players. */
public class class_3218 extends class_1937 {
    private final List<class_3222> players = new ArrayList<>();
    private final class_8109 damageSources = new class_8109();

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(server, key);
    }

    @Override
    public List<class_3222> method_18456() {
        return players;
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        super.method_8649(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    @Override
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Every player of the world except the excluded one gets the sound at any distance, while
        // the game sends sounds only to nearby players.
        for (class_3222 player : players) {
            if (player != except) {
                class_3222.print(player.method_5477().getString(), "sound", class_7923.field_41172.method_10221(sound) + " volume " + volume + " pitch " + pitch);
            }
        }
    }

    public int method_14199(class_2396<?> particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        for (class_3222 player : players) {
            class_3222.print(player.method_5477().getString(), "particle", class_7923.field_41180.method_10221(particle) + " x" + count + " at " + x + " " + y + " " + z);
        }
        // The game returns the number of players reached, not the particle count.
        return count;
    }
}
