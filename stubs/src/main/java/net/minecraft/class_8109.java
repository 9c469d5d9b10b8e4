// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The damage sources of a world. */
public class class_8109 {
    public class_1282 method_48830() {
        return new class_1282(new class_8110("generic"), null);
    }
}
