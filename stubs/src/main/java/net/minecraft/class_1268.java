// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The hands. */
public enum class_1268 {
    field_5808, field_5810
}
