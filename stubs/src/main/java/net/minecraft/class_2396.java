// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A particle type. */
public abstract class class_2396<T> {
}
