// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** An item's enchantments with their levels. */
public class class_9304 {
    private final Map<class_6880<class_1887>, Integer> levels = new LinkedHashMap<>();

    public class_9304(Map<class_6880<class_1887>, Integer> levels) {
        this.levels.putAll(levels);
    }

    public boolean method_57543() {
        return levels.isEmpty();
    }

    public Set<class_6880<class_1887>> method_57534() {
        return levels.keySet();
    }

    public int method_57536(class_6880<class_1887> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }
}
