/*
 * Typed VariableChangeEvent whose old and new values are Double; it only passes its arguments to
 * the superclass.
 */
package dalvefen.dev.conditionsmod.svr;

import net.minecraft.class_3222;

public class DoubleVariableChangeEvent extends VariableChangeEvent<Double> {
    public DoubleVariableChangeEvent(ServerVariable variable, class_3222 player, Double oldValue, Double newValue) {
        super(variable, player, oldValue, newValue);
    }
}
