// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The enchanting table screen. */
public class class_1718 extends class_1703 {
    public class_1718() {
        super(class_7923.field_41187.method_10223(class_2960.method_60654("enchantment")));
    }

    /**
     * Always refuses here, unlike the game's table.
     */
    public boolean method_7604(class_1657 player, int id) {
        return false;
    }
}
