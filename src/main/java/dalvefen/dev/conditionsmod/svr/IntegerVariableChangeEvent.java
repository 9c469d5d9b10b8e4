/*
 * Typed VariableChangeEvent whose old and new values are Integer; it only passes its arguments to
 * the superclass.
 */
package dalvefen.dev.conditionsmod.svr;

import net.minecraft.class_3222;

public class IntegerVariableChangeEvent extends VariableChangeEvent<Integer> {
    public IntegerVariableChangeEvent(ServerVariable variable, class_3222 player, Integer oldValue, Integer newValue) {
        super(variable, player, oldValue, newValue);
    }
}
