// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A stack of transforms. */
public class class_4587 {
    public void method_22903() {
    }

    public void method_46416(float x, float y, float z) {
    }

    public void method_22905(float x, float y, float z) {
    }

    public void method_22909() {
    }
}
