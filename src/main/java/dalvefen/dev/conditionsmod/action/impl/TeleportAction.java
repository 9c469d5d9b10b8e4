/*
 * Moves the context's player to three parsed coordinates, in the world named by an optional fourth
 * token or else the player's current world; any malformed input ends the call silently.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Teleports the player to the specified coordinates, optionally in another dimension.
 */
public class TeleportAction implements Action {

    @Override
    public String getType() {
        return "teleport";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {

        if (ctx.getPlayer() == null) return;

        // Single-space split: "10 64 -5 minecraft:the_nether" gives four tokens, doubled spaces
        // give empty tokens that fail parsing, and tokens past the fourth are ignored.
        String[] parts = argument.split(" ");

        if (parts.length < 3) {

            return;

        }

        // A non-numeric coordinate such as "10 up -5" throws, and the empty catch leaves the
        // player where they are.
        try {

            double x = Double.parseDouble(parts[0]);
            double y = Double.parseDouble(parts[1]);
            double z = Double.parseDouble(parts[2]);


            // Starts as the player's own world and is replaced only when the fourth token resolves
            // through method_3847.
            class_3218 world = ctx.getPlayer().method_51469();

            if (parts.length >= 4) {

                // A token that is no valid id, such as "The_End", is unknown too.
                class_2960 worldId = class_2960.method_12829(parts[3]);
                if (worldId != null) {
                    class_5321<class_1937> worldKey = class_5321.method_29179(class_7924.field_41223, worldId);

                    class_3218 target = ctx.getPlayer().method_5682().method_3847(worldKey);

                    if (target != null) world = target;
                }

            }
            // The current method_36454 and method_36455 values are passed back, so only position
            // and world change.
            ctx.getPlayer().method_14251(world, x, y, z, ctx.getPlayer().method_36454(), ctx.getPlayer().method_36455());

        } catch (NumberFormatException ignored) {

        }
    }
}
