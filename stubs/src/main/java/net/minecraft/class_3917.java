// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A screen handler type. */
public class class_3917<T> {
}
