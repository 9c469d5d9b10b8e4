// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/** The server: its worlds, players and commands. */
public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_2170 commandManager = new class_2170();

    public MinecraftServer() {
        // There are always these same three worlds, with the overworld first so that method_30002
        // finds it; the game instead builds its worlds from the save's dimension settings.
        for (String name : new String[]{"overworld", "the_nether", "the_end"}) {
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(name));
            worlds.put(key, new class_3218(this, key));
        }
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    /** The console's command source. */
    public class_2168 method_3739() {
        return new class_2168(this, null, 4, "Server", false);
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3218 method_30002() {
        return worlds.values().iterator().next();
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }
}
