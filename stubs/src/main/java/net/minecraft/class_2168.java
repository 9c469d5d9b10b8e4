// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** Who runs a command: a player or the console, with a permission level. */
public class class_2168 {
    private final MinecraftServer server;
    private final class_1297 entity;
    private final int level;
    private final String name;
    private final boolean silent;

    public class_2168(MinecraftServer server, class_1297 entity, int level, String name, boolean silent) {
        this.server = server;
        this.entity = entity;
        this.level = level;
        this.name = name;
        this.silent = silent;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_1297 method_9228() {
        return entity;
    }

    public class_3222 method_44023() {
        return entity instanceof class_3222 player ? player : null;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public class_2168 method_9217() {
        return new class_2168(server, entity, level, name, true);
    }

    public class_2168 method_9206(int level) {
        return new class_2168(server, entity, level, name, silent);
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // The broadcastToOps argument is ignored here, while in the game a true value also sends
        // the feedback on to operators.
        if (!silent) {
            class_3222.print(name, "feedback", feedback.get().getString());
        }
    }

    public void method_9213(class_2561 error) {
        if (!silent) {
            class_3222.print(name, "error", error.getString());
        }
    }
}
