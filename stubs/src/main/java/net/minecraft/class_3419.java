// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The sound categories. */
public enum class_3419 {
    /**
     * Four categories only; the game has ten.
     */
    field_15250, field_15248, field_15251, field_15254
}
