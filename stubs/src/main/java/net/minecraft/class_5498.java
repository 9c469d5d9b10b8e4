// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The camera perspectives. */
public enum class_5498 {
    field_26664, field_26665, field_26666
}
