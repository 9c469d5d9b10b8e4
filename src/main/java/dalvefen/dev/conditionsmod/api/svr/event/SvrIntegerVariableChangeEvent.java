/*
 * Fixes the generic change event to Integer values, passing the variable, the class_3222 player
 * and both values straight to the parent.
 */
package dalvefen.dev.conditionsmod.api.svr.event;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.api.svr.SvrVariable;

public class SvrIntegerVariableChangeEvent extends SvrVariableChangeEvent<Integer> {
    public SvrIntegerVariableChangeEvent(SvrVariable variable, class_3222 player, Integer oldValue, Integer newValue) {
        super(variable, player, oldValue, newValue);
    }
}
