// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The anvil screen. */
public class class_1706 extends class_1703 {
    private String field_7774;

    public class_1706() {
        super(class_7923.field_41187.method_10223(class_2960.method_60654("anvil")));
    }

    protected void method_24923(class_1657 player, class_1799 stack) {
    }
}
