// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** What opens a named screen. */
public interface class_3908 {
    /**
     * Only the name here; the game's interface also creates the screen handler.
     */
    class_2561 method_5476();
}
