// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The movement input read from the keyboard; the stand-in holds only the tick a mixin targets. */
public class class_743 extends class_744 {
    /**
     * Empty here; the game reads the movement keys each tick.
     */
    public void method_3129(boolean slowDown, float slowDownFactor) {
    }
}
