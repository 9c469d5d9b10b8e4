/*
 * Runs a nested action for each online player near the context player, from the argument
 * "range[;include]: action". Only players in the same world and within range on every axis are
 * targeted, and the source player is skipped unless include is "true". A missing source player, a
 * missing server or an unparsable range ends the action before any player is visited.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableReplacer;

public class ToRangeAction implements Action {

    @Override
    public String getType() {
        return "to_range";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) {
            return;
        }
        MinecraftServer server = TargetedActionSupport.resolveServer(ctx);
        if (server == null) {
            return;
        }

        TargetedActionSupport.TargetedArgument parsed = TargetedActionSupport.splitTargetedArgument(argument);
        // Variables are replaced before parsing, so the range itself can come from a placeholder.
        String rawParams = VariableReplacer.replace(parsed.parameter(), ctx);
        RangeParams rangeParams = parseRange(rawParams);
        if (rangeParams == null) {
            return;
        }

        class_3222 source = ctx.getPlayer();
        for (class_3222 player : server.method_3760().method_14571()) {
            // Worlds are compared by reference, so players in another world are skipped before any
            // distance is computed.
            if (player.method_51469() != source.method_51469()) {
                continue;
            }
            // The source player is recognised by equal method_5667 values.
            if (!rangeParams.includePlayer() && player.method_5667().equals(source.method_5667())) {
                continue;
            }

            // Box check on each axis rather than a spherical distance
            double dx = Math.abs(player.method_23317() - source.method_23317());
            double dy = Math.abs(player.method_23318() - source.method_23318());
            double dz = Math.abs(player.method_23321() - source.method_23321());
            // Example: with range 5, a player 4 away on x and 4 on z is inside, although the
            // straight-line distance is about 5.66.
            if (!(dx <= rangeParams.range() && dy <= rangeParams.range() && dz <= rangeParams.range())) {
                continue;
            }

            // Each target gets its own executeNested call, so the nested action's variables are
            // expanded once per player.
            TargetedActionSupport.executeNested(parsed.nestedAction(), ctx, player);
        }
    }

    /**
     * Example: "10;true" gives range 10 including the source; "10" or "10;yes" excludes it, since
     * only "true" in any case parses as true; "-3" becomes 0, which keeps only players at the same
     * coordinates; "abc", an empty string and ";" all give null.
     */
    private static RangeParams parseRange(String raw) {
        String[] parts = raw.split(";");
        if (parts.length == 0) {
            return null;
        }

        try {
            double range = Double.parseDouble(parts[0].trim());
            boolean includePlayer = parts.length > 1 && Boolean.parseBoolean(parts[1].trim());
            return new RangeParams(Math.max(0.0D, range), includePlayer);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private record RangeParams(double range, boolean includePlayer) {
    }
}
