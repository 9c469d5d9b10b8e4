package dalvefen.dev.conditionsmod.action.impl;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code cancel_event}
 *
 * <p>Marks the current {@link VariableContext} as cancelled so the
 * triggering event can be cancelled. The argument is ignored.</p>
 */
public class CancelEventAction implements Action {
    @Override public String getType() { return "cancel_event"; }

    @Override
    public void execute(String argument, VariableContext ctx) {
        // Only sets a flag. Actions after cancel_event in the same list still run.
        ctx.setCancelled(true);
    }
}
