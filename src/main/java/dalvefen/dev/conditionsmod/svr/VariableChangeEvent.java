/*
 * Generic base for variable change events that holds the affected ServerVariable, a class_3222
 * player, and the old and new values of type T. All four are set once in the protected constructor
 * and exposed through getters. Subclasses fix T to a concrete value type, and values are kept
 * exactly as passed in.
 */
package dalvefen.dev.conditionsmod.svr;

import net.minecraft.class_3222;

public abstract class VariableChangeEvent<T> {
    private final ServerVariable variable;
    private final class_3222 player;
    private final T oldValue;
    private final T newValue;

    protected VariableChangeEvent(ServerVariable variable, class_3222 player, T oldValue, T newValue) {
        this.variable = variable;
        this.player = player;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public ServerVariable getVariable() {
        return variable;
    }

    public class_3222 getPlayer() {
        return player;
    }

    public T getOldValue() {
        return oldValue;
    }

    public T getNewValue() {
        return newValue;
    }
}
