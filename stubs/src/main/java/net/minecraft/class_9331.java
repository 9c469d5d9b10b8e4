// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A kind of item component. */
public final class class_9331<T> {
}
