// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** An entity in a world: position, rotation, name, type, tags and fire. */
public class class_1297 {
    private final class_1299<?> type;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new LinkedHashSet<>();
    protected class_1937 world;
    protected String name;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private int fireTicks;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.name = class_7923.field_41177.method_10221(type) == null ? "entity" : class_7923.field_41177.method_10221(type).method_12832();
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_2561 method_5476() {
        return method_5477();
    }

    public UUID method_5667() {
        return uuid;
    }

    public String method_5845() {
        return uuid.toString();
    }

    public Set<String> method_5752() {
        return tags;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world == null ? null : world.method_8503();
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /**
     * tickDelta is ignored and the eye sits a fixed 1.62 above y; the game interpolates and uses
     * the entity's own eye height.
     */
    public class_243 method_5836(float tickDelta) {
        return new class_243(x, y + 1.62, z);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /**
     * Head and body yaw are dropped here; the game stores them.
     */
    public void method_5847(float headYaw) {
    }

    public void method_5636(float bodyYaw) {
    }

    /**
     * Always false here; the game reports the sneaking state.
     */
    public boolean method_5715() {
        return false;
    }

    /** Sets the entity on fire for some seconds. */
    public void method_5639(float seconds) {
        fireTicks = Math.max(fireTicks, (int) (seconds * 20));
    }

    public int method_20802() {
        return fireTicks;
    }

    /** Damages the entity; a plain entity takes none. */
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }
}
