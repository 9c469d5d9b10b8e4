// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** An open screen's slots and cursor. */
public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    private final class_3917<?> type;
    private class_1799 cursor = class_1799.field_8037;

    public class_1703(class_3917<?> type) {
        this.type = type;
    }

    /**
     * Gives null for the player's own screen here, where the game throws
     * UnsupportedOperationException.
     */
    public class_3917<?> method_17358() {
        return type;
    }

    public class_1799 method_34255() {
        return cursor;
    }

    public void method_34254(class_1799 stack) {
        cursor = stack;
    }
}
