/*
 * Spawns particles one block above the context player, from an argument of the form "id [count]
 * [dx] [dy] [dz] [speed]". Missing or unparsable numbers fall back to defaults, and an id that
 * does not resolve to a class_2400 type ends the call without spawning.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_2396;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class ParticleAction implements Action {

    @Override
    public String getType() {
        return "particle";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) {
            return;
        }
        // A blank argument still splits into one empty token, so this length check does not stop
        // it; the empty id goes on to the lookup.
        String[] parts = argument.trim().split("\\s+");
        if (parts.length == 0) {
            return;
        }
        // The id is lowercased, and a bare name gets "minecraft:" in front, so "Flame" becomes
        // "minecraft:flame".
        String particleId = parts[0].toLowerCase().contains(":")
                ? parts[0].toLowerCase()
                : "minecraft:" + parts[0].toLowerCase();

        // Example: "flame 20 1 abc" gives count 20, dx 1.0, dy 0.5 because "abc" falls back, dz
        // 0.5 and speed 0.0.
        int count = parts.length > 1 ? parseInt(parts[1], 10) : 10;
        double ox = parts.length > 2 ? parseDouble(parts[2], 0.5) : 0.5;
        double oy = parts.length > 3 ? parseDouble(parts[3], 0.5) : 0.5;
        double oz = parts.length > 4 ? parseDouble(parts[4], 0.5) : 0.5;
        double speed = parts.length > 5 ? parseDouble(parts[5], 0.0) : 0.0;

        class_2396<?> type = class_7923.field_41180.method_10223(class_2960.method_60654(particleId));
        // Only particle types without extra parameters can be spawned here
        if (!(type instanceof class_2400 simpleType)) {
            return;
        }

        class_3218 world = ctx.getPlayer().method_51469();
        double x = ctx.getPlayer().method_23317();
        // The spawn point is the player's position raised by 1 on the y axis.
        double y = ctx.getPlayer().method_23318() + 1;
        double z = ctx.getPlayer().method_23321();

        world.method_14199(simpleType, x, y, z, count, ox, oy, oz, speed);
    }

    /**
     * Returns the fallback instead of throwing, so one bad token only resets its own value.
     */
    private int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private double parseDouble(String s, double fallback) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
