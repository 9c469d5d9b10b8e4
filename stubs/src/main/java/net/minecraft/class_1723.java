// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The player's own inventory screen. */
public class class_1723 extends class_1703 {
    public class_1723() {
        super(null);
    }
}
