// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The chat messages a client has seen. */
public class class_7635 {
}
