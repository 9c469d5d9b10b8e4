/*
 * Parses an integer and passes it, clamped to 0 through 20, to the player's
 * method_7344().method_7580(), so "25" gives 20 and "-4" gives 0; non-integers are ignored.
 */
package dalvefen.dev.conditionsmod.action.impl;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class SetFoodLevelAction implements Action {

    @Override
    public String getType() {
        return "set_food_level";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) {
            return;
        }
        try {
            int level = Integer.parseInt(argument.trim());
            ctx.getPlayer().method_7344().method_7580(Math.max(0, Math.min(20, level)));
        } catch (NumberFormatException ignored) {
        }
    }
}
