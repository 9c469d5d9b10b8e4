// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** An item's custom model data. */
public record class_9280(int comp_2382) {
}
