// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The client's own player. */
public class class_746 extends class_1657 {
    public final class_744 field_3913 = new class_744();

    public class_746(class_638 world, String name) {
        super(world, name);
    }
}
