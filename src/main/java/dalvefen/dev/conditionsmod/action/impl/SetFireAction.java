/*
 * Parses the trimmed argument as a whole number of seconds and passes it to the player's
 * method_5639; decimals such as "2.5" and non-numbers do nothing.
 */
package dalvefen.dev.conditionsmod.action.impl;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class SetFireAction implements Action {

    @Override
    public String getType() {
        return "set_fire";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) {
            return;
        }
        try {
            int seconds = Integer.parseInt(argument.trim());
            ctx.getPlayer().method_5639(seconds);
        } catch (NumberFormatException ignored) {
        }
    }
}
