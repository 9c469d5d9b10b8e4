// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** An item stack lying in a world. */
public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, class_1799 stack) {
        super(class_7923.field_41177.method_10223(class_2960.method_60654("item")), world);
        this.stack = stack;
    }

    public class_1799 method_6983() {
        return stack;
    }

    /** A player touches the item and picks it up. */
    public void method_5694(class_1657 player) {
        // There is no pickup delay here, unlike the game.
        if (player.method_7270(stack)) {
            world.getEntities().remove(this);
        }
    }
}
