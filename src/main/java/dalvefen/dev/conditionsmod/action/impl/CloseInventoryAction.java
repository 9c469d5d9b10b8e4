/*
 * Calls method_7346 on the context player and ignores the argument; when the context has no
 * player, the action does nothing.
 */
package dalvefen.dev.conditionsmod.action.impl;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class CloseInventoryAction implements Action {

    @Override
    public String getType() {
        return "close_inventory";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) {
            return;
        }
        ctx.getPlayer().method_7346();
    }
}
