/*
 * Parses the argument as a float and passes it to the player's method_5643, together with a source
 * obtained from the player's world through method_48963().method_48830().
 */
package dalvefen.dev.conditionsmod.action.impl;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class DamageAction implements Action {

    @Override
    public String getType() {
        return "damage";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) {
            return;
        }
        try {
            // The argument is trimmed, so " 2.5 " works; text that is not a number throws here and
            // is swallowed, so nothing is applied.
            float amount = Float.parseFloat(argument.trim());
            ctx.getPlayer().method_5643(
                    ctx.getPlayer().method_51469().method_48963().method_48830(),
                    amount);
        } catch (NumberFormatException ignored) {
        }
    }
}
