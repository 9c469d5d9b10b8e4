// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The statistic counters of a player on the server. */
public class class_3442 extends class_3469 {
}
