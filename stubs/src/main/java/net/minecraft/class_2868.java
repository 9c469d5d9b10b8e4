// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A player's change of hotbar slot. */
public record class_2868(int method_12442) implements class_2596<Object> {
}
