// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A block type. */
public class class_2248 {
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(class_2960 id) {
    }

    public class_2680 method_9564() {
        return defaultState;
    }
}
