// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A player's statistic counters. */
public class class_3469 {
    private final Map<class_3445<?>, Integer> values = new HashMap<>();

    public int method_15025(class_3445<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    public <T> int method_15024(class_3448<T> type, T key) {
        return method_15025(type.method_14956(key));
    }

    public void method_15023(class_1657 player, class_3445<?> stat, int value) {
        values.put(stat, value);
    }
}
