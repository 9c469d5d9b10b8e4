// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** An item type. */
public class class_1792 {
    public class_1792(class_2960 id) {
    }
}
