/*
 * Typed VariableChangeEvent whose old and new values are List<String>. Both lists are handed to
 * the superclass and stored as given, without copying.
 */
package dalvefen.dev.conditionsmod.svr;

import java.util.List;

import net.minecraft.class_3222;

public class ListVariableChangeEvent extends VariableChangeEvent<List<String>> {
    public ListVariableChangeEvent(ServerVariable variable, class_3222 player, List<String> oldValue, List<String> newValue) {
        super(variable, player, oldValue, newValue);
    }
}
