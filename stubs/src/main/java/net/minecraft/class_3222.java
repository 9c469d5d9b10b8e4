// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;

/**
 * A player on the server. What reaches the player (chat, action bar, titles, sounds, particles,
 * a kick) is printed as one line naming the player.
 */
public class class_3222 extends class_1657 {
    public class_3244 field_13987;
    public final class_3225 field_13974 = new class_3225();
    private final class_3442 statHandler = new class_3442();
    private final int permissionLevel;
    private boolean sneaking;

    public class_3222(class_3218 world, String name, int permissionLevel) {
        super(world, name);
        this.permissionLevel = permissionLevel;
    }

    /** Prints one line of what reached a player. */
    public static void print(String player, String kind, String text) {
        System.out.println("[" + player + "] " + kind + ": " + text);
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    public class_3442 method_14248() {
        return statHandler;
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public class_2168 method_5671() {
        return new class_2168(method_5682(), this, permissionLevel, name, false);
    }

    public void method_43496(class_2561 message) {
        print(name, "chat", message.getString());
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        print(name, overlay ? "actionbar" : "chat", message.getString());
    }

    @Override
    public void method_5639(float seconds) {
        super.method_5639(seconds);
        print(name, "fire", seconds + "s");
    }

    @Override
    public boolean method_5715() {
        return sneaking;
    }

    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean method_7336(class_1934 mode) {
        if (field_13974.method_14257() == mode) {
            return false;
        }
        field_13974.setGameMode(mode);
        print(name, "gamemode", mode.method_8381());
        return true;
    }

    /** Moves the player, into another world when {@code target} is not the player's own. */
    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        class_3218 origin = method_51469();
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
        print(name, "teleport", x + " " + y + " " + z + " in " + target.method_27983().method_29177());
        if (target != origin) {
            origin.method_18456().remove(this);
            world = target;
            target.method_18456().add(this);
            ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(this, origin, target);
        }
    }

    /** Moves the player to a position in its own world. */
    public void method_5859(double x, double y, double z) {
        method_5814(x, y, z);
    }

    /** Opens a screen: the player's own inventory when the factory is null. */
    public java.util.OptionalInt method_17355(class_3908 factory) {
        field_7512 = new class_1723();
        return java.util.OptionalInt.empty();
    }

    /** Tries to sleep in the bed at a position. */
    public Object method_7269(class_2338 pos) {
        return null;
    }
}
