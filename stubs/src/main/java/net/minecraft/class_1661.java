// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A player's inventory: 36 main slots, 4 armour slots and the off hand. */
public class class_1661 {
    public static final int OFF_HAND_SLOT = 40;
    private final List<class_1799> stacks = new ArrayList<>();
    public int field_7545;

    public class_1661() {
        for (int i = 0; i < 41; i++) {
            stacks.add(class_1799.field_8037);
        }
    }

    public int method_5439() {
        return stacks.size();
    }

    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : class_1799.field_8037;
    }

    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
    }

    public void method_5448() {
        stacks.replaceAll(stack -> class_1799.field_8037);
    }

    /** Puts a stack on a matching stack or in the first empty main slot. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        for (int i = 0; i < 36; i++) {
            class_1799 slot = stacks.get(i);
            if (!slot.method_7960() && slot.method_7909() == stack.method_7909()) {
                // Merges with no stack-size limit here, unlike the game, which caps each slot and
                // leaves the rest in the stack.
                slot.method_7939(slot.method_7947() + stack.method_7947());
                stack.method_7939(0);
                return true;
            }
        }
        for (int i = 0; i < 36; i++) {
            if (stacks.get(i).method_7960()) {
                stacks.set(i, stack.method_7972());
                stack.method_7939(0);
                return true;
            }
        }
        return false;
    }
}
