/*
 * Fixes the generic change event to String values, passing the variable, the class_3222 player and
 * both values straight to the parent.
 */
package dalvefen.dev.conditionsmod.api.svr.event;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.api.svr.SvrVariable;

public class SvrStringVariableChangeEvent extends SvrVariableChangeEvent<String> {
    public SvrStringVariableChangeEvent(SvrVariable variable, class_3222 player, String oldValue, String newValue) {
        super(variable, player, oldValue, newValue);
    }
}
