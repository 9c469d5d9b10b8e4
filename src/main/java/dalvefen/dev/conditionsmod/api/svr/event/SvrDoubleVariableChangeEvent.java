/*
 * Fixes the generic change event to Double values, passing the variable, the class_3222 player and
 * both values straight to the parent.
 */
package dalvefen.dev.conditionsmod.api.svr.event;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.api.svr.SvrVariable;

public class SvrDoubleVariableChangeEvent extends SvrVariableChangeEvent<Double> {
    public SvrDoubleVariableChangeEvent(SvrVariable variable, class_3222 player, Double oldValue, Double newValue) {
        super(variable, player, oldValue, newValue);
    }
}
