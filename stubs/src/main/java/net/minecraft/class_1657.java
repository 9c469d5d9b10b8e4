// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A player: inventory, hunger, abilities, screens and experience. */
public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final class_1702 hungerManager = new class_1702();
    private final class_1656 abilities = new class_1656();
    public class_1703 field_7512 = new class_1723();
    public int field_7520;

    /** Why a player cannot sleep. */
    public enum class_1658 {
        OTHER_PROBLEM
    }

    public class_1657(class_1937 world, String name) {
        super(class_7923.field_41177.method_10223(class_2960.method_60654("player")), world);
        this.name = name;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    @Override
    public class_1799 method_6047() {
        return inventory.method_5438(inventory.field_7545);
    }

    @Override
    public class_1799 method_6079() {
        return inventory.method_5438(class_1661.OFF_HAND_SLOT);
    }

    /** Puts a stack into the inventory. */
    public boolean method_7270(class_1799 stack) {
        return inventory.method_7394(stack);
    }

    /** Shows a message in chat, or above the hotbar when {@code overlay}. */
    public void method_7353(class_2561 message, boolean overlay) {
    }

    /** Closes the open screen, back to the player's own inventory. */
    public void method_7346() {
        field_7512 = new class_1723();
    }

    /** Adds experience levels. */
    public void method_7316(int levels) {
        // Levels can drop below zero here, unlike the game, which clamps them at zero.
        field_7520 += levels;
    }

    /** Raises a custom statistic by one. */
    public void method_7281(class_2960 stat) {
    }

    /** Eats a stack. */
    public class_1799 method_18866(class_1937 world, class_1799 stack, class_4174 food) {
        hungerManager.method_7580(Math.min(20, hungerManager.method_7586() + food.comp_2491()));
        stack.method_7934(1);
        return stack;
    }
}
