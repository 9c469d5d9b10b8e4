// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A damage type; its message id names it. */
public record class_8110(String comp_1242) {
}
