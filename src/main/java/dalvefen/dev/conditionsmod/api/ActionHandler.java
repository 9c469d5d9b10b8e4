package dalvefen.dev.conditionsmod.api;

import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Handler for a custom action. Receives the argument and the current
 * {@link VariableContext}; implementations look up player/server from it.
 */
@FunctionalInterface
public interface ActionHandler {

    /**
     * Executes the action.
     *
     * @param argument the action argument
     * @param context  the evaluation context
     */
    void execute(String argument, VariableContext context);
}
