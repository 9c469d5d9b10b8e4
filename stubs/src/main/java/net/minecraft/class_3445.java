// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A statistic: a type and a key. */
public record class_3445<T>(class_3448<T> comp_type, T comp_value) {
}
