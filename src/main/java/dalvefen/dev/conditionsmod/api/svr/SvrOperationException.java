/*
 * Checked exception that carries only a message; every SvrService value operation declares it.
 */
package dalvefen.dev.conditionsmod.api.svr;

public class SvrOperationException extends Exception {
    public SvrOperationException(String message) {
        super(message);
    }
}
