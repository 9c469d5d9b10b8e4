// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The result of a use action. */
public enum class_1269 {
    field_5812, field_5811, field_5814
}
