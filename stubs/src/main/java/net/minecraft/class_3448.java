// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A kind of statistic. */
public class class_3448<T> {
    private final Map<T, class_3445<T>> stats = new HashMap<>();

    public synchronized class_3445<T> method_14956(T key) {
        return stats.computeIfAbsent(key, k -> new class_3445<>(this, k));
    }
}
