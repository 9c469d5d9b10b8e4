// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A player's click in a screen. */
public record class_2813(int method_12192, class_1713 method_12195) implements class_2596<Object> {
}
