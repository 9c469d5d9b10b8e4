// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** Shows a title. */
public record class_5904(class_2561 comp_2294) implements class_2596<Object> {
}
