// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A block position. */
public record class_2338(int method_10263, int method_10264, int method_10260) {
    /** The position {@code n} blocks below. */
    public class_2338 method_10087(int n) {
        return new class_2338(method_10263, method_10264 - n, method_10260);
    }
}
