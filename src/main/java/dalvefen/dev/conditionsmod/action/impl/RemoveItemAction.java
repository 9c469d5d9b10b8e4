/*
 * Removes up to a given number of one item type from the context player's inventory, from the
 * argument "id [amount]", with the amount defaulting to 1. Slots are scanned in index order, each
 * matching stack is reduced until the amount is met, and any stack that runs out is replaced in
 * its slot.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class RemoveItemAction implements Action {

    @Override
    public String getType() {
        return "remove_item";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) {
            return;
        }
        String[] parts = argument.trim().split("\\s+");
        if (parts.length == 0) {
            return;
        }
        String itemId = parts[0].toLowerCase().contains(":")
                ? parts[0].toLowerCase()
                : "minecraft:" + parts[0].toLowerCase();
        // A non-numeric amount falls back to 1; zero or a negative amount makes the loop below run
        // no iterations.
        int toRemove = parts.length > 1 ? parseInt(parts[1], 1) : 1;

        class_1792 target = class_7923.field_41178.method_10223(class_2960.method_60654(itemId));
        class_1661 inventory = ctx.getPlayer().method_31548();

        // The loop stops once toRemove reaches zero, so later slots keep their items. Example:
        // asking for 10 with matching stacks of 4 and then 64 takes all 4 from the first and 6
        // from the second.
        for (int i = 0; i < inventory.method_5439() && toRemove > 0; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7909() == target) {
                int remove = Math.min(toRemove, stack.method_7947());
                stack.method_7934(remove);
                toRemove -= remove;
                // A stack shrunk to nothing has its slot set to class_1799.field_8037.
                if (stack.method_7960()) {
                    inventory.method_5447(i, class_1799.field_8037);
                }
            }
        }
    }

    private int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
