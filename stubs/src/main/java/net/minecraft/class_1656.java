// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** What a player may do: flying and the rest. */
public class class_1656 {
    public boolean field_7479;
}
