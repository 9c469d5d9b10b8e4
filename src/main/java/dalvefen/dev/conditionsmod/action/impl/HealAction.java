/*
 * Parses the trimmed argument as a float and passes it to the player's method_6025; a missing
 * player or non-numeric text means nothing happens.
 */
package dalvefen.dev.conditionsmod.action.impl;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class HealAction implements Action {

    @Override
    public String getType() {
        return "heal";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) {
            return;
        }
        try {
            float amount = Float.parseFloat(argument.trim());
            ctx.getPlayer().method_6025(amount);
        } catch (NumberFormatException ignored) {
        }
    }
}
