// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

/** A player's connection on the server. */
public class class_3244 {
    public class_3222 field_14140;
    private final MinecraftServer server;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
        player.field_13987 = this;
    }

    /**
     * Always 0 here; the game reports the player's measured latency.
     */
    public int method_52405() {
        return 0;
    }

    /** Sends a packet to the player; title packets are printed. */
    public void method_14364(class_2596<?> packet) {
        if (packet instanceof class_5904 title) {
            class_3222.print(field_14140.method_5477().getString(), "title", title.comp_2294().getString());
        } else if (packet instanceof class_5903 subtitle) {
            class_3222.print(field_14140.method_5477().getString(), "subtitle", subtitle.comp_2293().getString());
        }
    }

    /** Kicks the player with a reason. */
    public void method_52396(class_2561 reason) {
        class_3222.print(field_14140.method_5477().getString(), "kicked", reason.getString());
        if (server.method_3760().method_14571().remove(field_14140)) {
            field_14140.method_51469().method_18456().remove(field_14140);
            ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, server);
        }
    }

    /** A command the player typed, without its slash. */
    public void method_45010(class_9449 packet, class_7635 lastSeenMessages) {
        server.method_3734().method_44252(field_14140.method_5671(), packet.comp_2532());
    }

    /**
     * These handlers ignore their packet, where the game acts on each one.
     */
    public void method_12045(class_2848 packet) {
    }

    public void method_12054(class_2815 packet) {
    }

    public void method_12066(class_2846 packet) {
    }

    public void method_12056(class_2868 packet) {
    }

    public void method_12076(class_2813 packet) {
    }
}
