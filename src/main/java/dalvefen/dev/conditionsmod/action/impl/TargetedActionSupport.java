/*
 * Shared helpers for actions that rerun a nested action as another player. A caller splits its
 * argument into a target parameter and a nested action string, resolves the server or a world,
 * then hands each chosen player to executeNested. That method expands variables against the
 * original context, parses the result, looks up the action type and runs it with a copy of the
 * context whose player is replaced by the target.
 */
package dalvefen.dev.conditionsmod.action.impl;

import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.action.ActionParser;
import dalvefen.dev.conditionsmod.action.ActionRegistry;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableReplacer;

final class TargetedActionSupport {
    private TargetedActionSupport() {
    }

    /**
     * Prefers the context's own server and falls back to the player's; returns null when the
     * context has neither.
     */
    static MinecraftServer resolveServer(VariableContext ctx) {
        return ctx.getServer() != null
            ? ctx.getServer()
            : ctx.getPlayer() != null ? ctx.getPlayer().method_5682() : null;
    }

    /**
     * Returns null with no server, a blank name or no match. Matching ignores case and accepts the
     * full id or just its path, so "minecraft:overworld", "Overworld" and "world" all pick the
     * same world; the first match in the server's order wins.
     */
    static class_3218 resolveWorld(VariableContext ctx, String rawWorld) {
        MinecraftServer server = resolveServer(ctx);
        if (server == null || rawWorld == null || rawWorld.isBlank()) {
            return null;
        }

        String normalized = rawWorld.trim().toLowerCase(Locale.ROOT);
        for (class_3218 world : server.method_3738()) {
            class_2960 id = world.method_27983().method_29177();
            String fullId = id.toString().toLowerCase(Locale.ROOT);
            String path = id.method_12832().toLowerCase(Locale.ROOT);
            // "world" is accepted as an alias for the overworld
            if (normalized.equals(fullId) || normalized.equals(path) || ("world".equals(normalized) && "overworld".equals(path))) {
                return world;
            }
        }
        return null;
    }

    /**
     * Variables are replaced using the source context, so placeholders describe the original
     * context, not the target; a type missing from ActionRegistry is dropped without error.
     */
    static void executeNested(String nested, VariableContext sourceCtx, class_3222 targetPlayer) {
        String replaced = VariableReplacer.replace(nested, sourceCtx);
        ActionParser.ParsedAction parsed = ActionParser.parse(replaced);
        Action action = ActionRegistry.get(parsed.type());
        if (action == null) {
            return;
        }
        action.execute(parsed.argument(), copyForPlayer(sourceCtx, targetPlayer));
    }

    /**
     * Builds a new context for the target player that carries over the command, block position,
     * block, item, entities, extras and active event calls of the source. The server is resolved
     * from the source, so a source holding only a player still passes on that player's server.
     */
    static VariableContext copyForPlayer(VariableContext sourceCtx, class_3222 targetPlayer) {
        VariableContext targetCtx = VariableContext.builder()
            .player(targetPlayer)
            .server(resolveServer(sourceCtx))
            .command(sourceCtx.getCommand())
            .blockPos(sourceCtx.getBlockPos())
            .block(sourceCtx.getBlock())
            .item(sourceCtx.getItem())
            .killedEntity(sourceCtx.getKilledEntity())
            .entity(sourceCtx.getEntity())
            .build();

        for (Map.Entry<String, String> entry : sourceCtx.getExtras().entrySet()) {
            targetCtx.putExtra(entry.getKey(), entry.getValue());
        }
        // The source's active event calls are entered on the copy one by one, in the order
        // getActiveEventCalls yields them.
        sourceCtx.getActiveEventCalls().forEach(targetCtx::enterEventCall);
        return targetCtx;
    }

    static TargetedArgument splitTargetedArgument(String argument) {
        // Looking for ": " first keeps a namespaced id whole: "minecraft:overworld: heal 4" splits
        // after "overworld", while "minecraft:overworld:heal 4" splits at the first colon into
        // "minecraft" and "overworld:heal 4".
        int separator = argument.indexOf(": ");
        if (separator < 0) {
            separator = argument.indexOf(':');
        }
        if (separator < 0) {
            // With no colon at all, the whole trimmed argument is the parameter and the nested
            // action is empty.
            return new TargetedArgument(argument.trim(), "");
        }

        String parameter = argument.substring(0, separator).trim();
        // separator + 1 skips only the colon; the space after it is removed by trim, so "5;true:
        // heal 4" gives "5;true" and "heal 4".
        String nested = argument.substring(separator + 1).trim();
        return new TargetedArgument(parameter, nested);
    }

    record TargetedArgument(String parameter, String nestedAction) {
    }
}
