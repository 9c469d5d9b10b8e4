package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code console_command: <command>}
 *
 * <p>Dispatches a full command through the server's command dispatcher
 * using the server's own command source.</p>
 */
public class ConsoleCommandAction implements Action {
    @Override public String getType() { return "console_command"; }

    @Override
    public void execute(String argument, VariableContext ctx) {
        // Server events (server_start, repetitive_server, a console /cd call) carry a server but
        // no player; the command runs as the console either way.
        MinecraftServer server = ctx.getServer();
        if (server == null) return;
        // Single quotes become double quotes, so a literal ' cannot reach the command. A leading
        // '/' is not stripped here, unlike player_command.
        server.method_3734().method_44252(
                server.method_3739(),
                argument.replace("'", "\""));
    }
}
