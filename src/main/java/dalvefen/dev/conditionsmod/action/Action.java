package dalvefen.dev.conditionsmod.action;

import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Represents a single action that can be executed inside an event.
 *
 * <p>Implementations are registered in {@link ActionRegistry} and are
 * identified by the prefix they expect in action strings (e.g.
 * {@code "message"} from {@code "message: Hello"}).</p>
 */
public interface Action {

    /**
     * Returns the action type prefix this action handles.
     * <p>The type is matched case-sensitively against the text before the
     * first {@code :} in an action string.</p>
     *
     * @return action type identifier
     */
    String getType();

    /**
     * Executes the action with the given argument and context.
     *
     * @param argument the part of the action string after the {@code :}
     *                 (trimmed of leading/trailing whitespace)
     * @param ctx      the active variable context for this trigger
     */
    void execute(String argument, VariableContext ctx);
}
