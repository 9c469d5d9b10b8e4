/*
 * Spawns one entity from a registry id, either at the context player's position or at explicit
 * coordinates, from the argument "id [x y z]". It checks that the id is registered, creates the
 * entity in the player's world, sets its position and then adds it to that world.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class SummonAction implements Action {

    @Override
    public String getType() {
        return "summon";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) {
            return;
        }
        String[] parts = argument.trim().split("\\s+");
        if (parts.length == 0) {
            return;
        }
        // The id is lowercased, and a bare name gets "minecraft:" in front.
        String entityId = parts[0].toLowerCase().contains(":")
                ? parts[0].toLowerCase()
                : "minecraft:" + parts[0].toLowerCase();

        double x = ctx.getPlayer().method_23317();
        double y = ctx.getPlayer().method_23318();
        double z = ctx.getPlayer().method_23321();

        // Coordinates are taken only when all three parse; a failure throws before any is
        // assigned, so "zombie 1 2 abc" still spawns at the player, and two or three tokens are
        // ignored.
        if (parts.length >= 4) {
            try {
                double[] at = {Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3])};
                x = at[0];
                y = at[1];
                z = at[2];
            } catch (NumberFormatException ignored) {
            }
        }

        class_2960 typeId = class_2960.method_60654(entityId);
        // An unregistered id ends the action before any lookup or creation.
        if (!class_7923.field_41177.method_10250(typeId)) {
            return;
        }
        class_1299<?> type = class_7923.field_41177.method_10223(typeId);

        class_3218 world = ctx.getPlayer().method_51469();
        class_1297 entity = type.method_5883(world);
        // A null result from method_5883 ends the action without adding anything.
        if (entity == null) {
            return;
        }

        // The position is set before method_8649 adds the entity to the world.
        entity.method_5814(x, y, z);
        world.method_8649(entity);
    }
}
