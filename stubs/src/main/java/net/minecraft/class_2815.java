// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A player closing a screen. */
public record class_2815(int syncId) implements class_2596<Object> {
}
