/*
 * Holds, in final fields, which SvrVariable changed, the class_3222 player involved, and the old
 * and new values typed by T. The constructor is protected, so the class is used through subclasses
 * that only pin T.
 */
package dalvefen.dev.conditionsmod.api.svr.event;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.api.svr.SvrVariable;

public abstract class SvrVariableChangeEvent<T> {
    private final SvrVariable variable;
    private final class_3222 player;
    private final T oldValue;
    private final T newValue;

    protected SvrVariableChangeEvent(SvrVariable variable, class_3222 player, T oldValue, T newValue) {
        this.variable = variable;
        this.player = player;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public SvrVariable getVariable() {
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
