/*
 * Broadcasts the argument as a text message through the server, taking the context's own server
 * first and the player's server second, and does nothing when neither is available.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class BroadcastAction implements Action {

    @Override
    public String getType() {
        return "broadcast";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        MinecraftServer server = ctx.getServer() != null
                ? ctx.getServer()
                : ctx.getPlayer() != null ? ctx.getPlayer().method_5682() : null;
        if (server == null) {
            return;
        }
        // Every & becomes §, so "&aHi" is sent as "§aHi"; a literal ampersand cannot be kept in
        // the message.
        class_2561 message = class_2561.method_43470(argument.replace("&", "§"));
        server.method_3760().method_43514(message, false);
    }
}
