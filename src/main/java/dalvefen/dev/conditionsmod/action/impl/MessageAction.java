package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_2561;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code message: <text>}
 *
 * <p>Sends a colour-enabled (&amp;) system message to the trigger player.</p>
 */
public class MessageAction implements Action {
    @Override public String getType() { return "message"; }

    @Override
    public void execute(String argument, VariableContext ctx) {
        // Without a trigger player the message is dropped silently.
        if (ctx.getPlayer() != null) {
            ctx.getPlayer().method_43496(
                    class_2561.method_43470(argument.replace("&", "§")));
        }
    }
}
