// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** Access to the registries while commands are registered. */
public interface class_7157 {
}
