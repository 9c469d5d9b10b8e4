// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The in-game HUD; the stand-in holds only the hotbar drawing that a mixin targets. */
public class class_329 {
    /**
     * Empty here; the game draws the hotbar in this method.
     */
    private void method_1759(class_332 context, class_9779 tickCounter) {
    }
}
