/*
 * Checked exception that carries only a message, for failed variable operations.
 */
package dalvefen.dev.conditionsmod.servervariables;

public class VariableOperationException extends Exception {
    public VariableOperationException(String message) {
        super(message);
    }
}
