// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** Where a player's use hit a block. */
public record class_3965(class_2338 method_17777) {
}
