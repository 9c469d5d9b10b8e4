/*
 * Fixes the generic change event to List<String> values; both lists are stored as passed, and no
 * copy is made here.
 */
package dalvefen.dev.conditionsmod.api.svr.event;

import java.util.List;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.api.svr.SvrVariable;

public class SvrListVariableChangeEvent extends SvrVariableChangeEvent<List<String>> {
    public SvrListVariableChangeEvent(SvrVariable variable, class_3222 player, List<String> oldValue, List<String> newValue) {
        super(variable, player, oldValue, newValue);
    }
}
