// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** Where a player's use hit an entity. */
public record class_3966(class_1297 method_17782) {
}
