// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** Sets the subtitle shown under the next title. */
public record class_5903(class_2561 comp_2293) implements class_2596<Object> {
}
