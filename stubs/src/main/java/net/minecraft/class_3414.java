// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A sound. */
public class class_3414 {
    /**
     * The id is dropped here, unlike the game's sound, which keeps it.
     */
    public class_3414(class_2960 id) {
    }
}
