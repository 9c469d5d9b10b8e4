// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** Where and by whom a block item is placed. */
public record class_1750(class_1657 method_8036, class_1937 method_8045, class_1799 method_8041, class_2338 method_8037) {
}
