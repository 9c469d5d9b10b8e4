// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A chat message a player sent. */
public record class_7471(class_2561 method_46291) {
}
