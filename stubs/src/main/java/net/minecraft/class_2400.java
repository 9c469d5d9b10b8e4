// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A particle type with no parameters. */
public class class_2400 extends class_2396<class_2400> {
}
