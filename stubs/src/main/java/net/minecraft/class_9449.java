// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A command typed by a player, without its slash. */
public record class_9449(String comp_2532) implements class_2596<Object> {
}
