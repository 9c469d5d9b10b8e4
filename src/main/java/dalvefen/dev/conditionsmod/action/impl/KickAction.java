package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_2561;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code kick: <reason>}
 *
 * <p>Disconnects the trigger player from the server with the given
 * disconnect reason as the in-game kick message.</p>
 */
public class KickAction implements Action {
    @Override public String getType() { return "kick"; }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() != null) {
            // Without a trigger player this does nothing. & is converted to § as in message.
            ctx.getPlayer().field_13987.method_52396(
                    class_2561.method_43470(argument.replace("&", "§")));
        }
    }
}
