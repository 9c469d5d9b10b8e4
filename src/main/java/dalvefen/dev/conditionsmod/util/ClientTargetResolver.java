/*
 * Turns target text into a list of players, and coordinate tokens into a position. resolveTargets
 * accepts a blank spec (the context player), the word all, an @ selector or an exact name. It
 * returns an empty list when the server is missing or nothing matches.
 */
package dalvefen.dev.conditionsmod.util;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2300;
import net.minecraft.class_2303;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.variable.VariableContext;

public final class ClientTargetResolver {
    private ClientTargetResolver() {}

    public static List<class_3222> resolveTargets(String targetSpec, VariableContext ctx) {
        MinecraftServer server = ctx.getServer();
        if (server == null) {
            return List.of();
        }

        // A blank or null spec falls back to the context player's name. With no player in ctx
        // either, the result is an empty list.
        String normalized = normalizeTarget(targetSpec, ctx);
        if (normalized.isBlank()) {
            return List.of();
        }

        // A new ArrayList is returned, so callers can change the result without touching the list
        // from method_14571.
        if ("all".equalsIgnoreCase(normalized)) {
            return new ArrayList<>(server.method_3760().method_14571());
        }

        if (normalized.startsWith("@")) {
            try {
                class_2300 selector = new class_2303(new StringReader(normalized), true).method_9882();
                class_2168 source = buildSelectorSource(server, ctx);
                return selector.method_9813(source);
            } catch (CommandSyntaxException ignored) {
                return List.of();
            }
        }

        class_3222 player = server.method_3760().method_14566(normalized);
        return player != null ? List.of(player) : List.of();
    }

    public static class_243 resolvePosition(String xToken, String yToken, String zToken, class_3222 target) {
        return new class_243(
            resolveCoordinate(xToken, target.method_23317()),
            resolveCoordinate(yToken, target.method_23318()),
            resolveCoordinate(zToken, target.method_23321())
        );
    }

    private static class_2168 buildSelectorSource(MinecraftServer server, VariableContext ctx) {
        class_2168 source = ctx.getPlayer() != null
            ? ctx.getPlayer().method_5671()
            : server.method_3739();
        return source.method_9217().method_9206(4);
    }

    private static String normalizeTarget(String targetSpec, VariableContext ctx) {
        if (targetSpec != null && !targetSpec.isBlank()) {
            return targetSpec.trim();
        }

        if (ctx.getPlayer() != null) {
            return ctx.getPlayer().method_5477().getString();
        }

        return "";
    }

    /**
     * Handles ~ as the base, ~offset as base plus offset, and any other text as an absolute value.
     * With base 64, ~ gives 64, ~-3 gives 61 and 10.5 gives 10.5. Text that is not a number throws
     * NumberFormatException to the caller.
     */
    private static double resolveCoordinate(String token, double base) {
        String value = token.trim();
        if (value.equals("~")) {
            return base;
        }

        if (value.startsWith("~")) {
            String offset = value.substring(1).trim();
            if (offset.isEmpty()) {
                return base;
            }
            return base + Double.parseDouble(offset);
        }

        return Double.parseDouble(value);
    }
}
