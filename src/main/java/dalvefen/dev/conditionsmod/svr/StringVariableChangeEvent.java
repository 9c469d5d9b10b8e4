/*
 * Typed VariableChangeEvent whose old and new values are String; it only passes its arguments to
 * the superclass.
 */
package dalvefen.dev.conditionsmod.svr;

import net.minecraft.class_3222;

public class StringVariableChangeEvent extends VariableChangeEvent<String> {
    public StringVariableChangeEvent(ServerVariable variable, class_3222 player, String oldValue, String newValue) {
        super(variable, player, oldValue, newValue);
    }
}
