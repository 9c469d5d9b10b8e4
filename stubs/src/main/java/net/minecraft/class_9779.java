// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The client's frame timing. */
public interface class_9779 {
}
