// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A slot of a screen. */
public class class_1735 {
    private class_1799 stack;

    public class_1735(class_1799 stack) {
        this.stack = stack;
    }

    public class_1799 method_7677() {
        return stack;
    }
}
