/*
 * Runs one nested action once for each player on the server, giving each run a fresh context that
 * holds just that player.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.action.ActionParser;
import dalvefen.dev.conditionsmod.action.ActionRegistry;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableReplacer;

/**
 * Executes the action for every player on the server.
 */

public class ToAllAction implements Action {
    @Override
    public String getType() {
        return "to_all";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        // The server is reachable only through the context's player, so a context without one does
        // nothing.
        MinecraftServer server = null;

        if (ctx.getPlayer() != null)
            server = ctx.getPlayer().method_5682();

        if (server == null) return;

        // Placeholders are resolved once against the triggering context before parsing, so every
        // player receives the same argument text.
        String nested = VariableReplacer.replace(argument, ctx);
        ActionParser.ParsedAction parsed = ActionParser.parse(nested);
        Action action = ActionRegistry.get(parsed.type());
        if (action == null) return;

        for (class_3222 player : server.method_3760().method_14571()) {
            // Built from scratch with only the player set, rather than copied from ctx.
            VariableContext pCtx = VariableContext.builder().player(player).build();
            action.execute(parsed.argument(), pCtx);
        }
    }
}
