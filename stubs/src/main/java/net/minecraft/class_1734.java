// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The result slot of a crafting screen. */
public class class_1734 extends class_1735 {
    public class_1734(class_1799 stack) {
        super(stack);
    }

    /** A player takes the crafted stack. */
    public void method_7667(class_1657 player, class_1799 stack) {
        player.method_7270(stack);
    }
}
