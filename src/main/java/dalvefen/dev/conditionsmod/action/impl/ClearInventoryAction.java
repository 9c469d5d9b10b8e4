/*
 * Calls method_31548().method_5448() on the context player, ignoring the argument; without a
 * player nothing happens.
 */
package dalvefen.dev.conditionsmod.action.impl;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class ClearInventoryAction implements Action {

    @Override
    public String getType() {
        return "clear_inventory";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) {
            return;
        }
        ctx.getPlayer().method_31548().method_5448();
    }
}
