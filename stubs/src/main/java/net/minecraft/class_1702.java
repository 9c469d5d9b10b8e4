// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A player's food level. */
public class class_1702 {
    private int field_7756 = 20;

    public int method_7586() {
        return field_7756;
    }

    public void method_7580(int foodLevel) {
        field_7756 = foodLevel;
    }

    /** The hunger update of one tick. */
    public void method_7588(class_1657 player) {
    }
}
