package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code player_command: <command>}
 *
 * <p>Dispatches a command as if the trigger player executed it,
 * using the player's current command source.</p>
 */
public class PlayerCommandAction implements Action {
    @Override public String getType() { return "player_command"; }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) return;
        MinecraftServer server = ctx.getPlayer().method_5682();
        if (server == null) return;
        // remove leading / if present
        String cmd = argument.startsWith("/") ? argument.substring(1) : argument;
        // Runs under the trigger player's own command source, unlike console_command. Single
        // quotes become double quotes.
        server.method_3734().method_44252(
                ctx.getPlayer().method_5671(),
                cmd.replace("'", "\""));
    }
}
