// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** What eating an item gives. */
public record class_4174(int comp_2491, float comp_2492) {
}
