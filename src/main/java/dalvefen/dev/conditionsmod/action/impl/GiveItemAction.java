package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code give_item: <itemID> <amount>}
 *
 * <p>Gives the trigger player a specified amount of an item.
 * If amount is omitted, defaults to 1.</p>
 */
public class GiveItemAction implements Action {
    @Override public String getType() { return "give_item"; }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) return;
        // Splits at the first space: "diamond 5" gives id "diamond" and amount 5. A non-numeric
        // amount falls back to 1.
        String[] parts = argument.split(" ", 2);
        String itemId = parts[0];
        int amount = parts.length > 1 ? parseIntSafe(parts[1], 1) : 1;

        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(itemId));
        // The amount is not clamped, so 0 or negative values are passed through as written.
        ctx.getPlayer().method_7270(new class_1799(item, amount));
    }

    private int parseIntSafe(String s, int fallback) {
        try { return Integer.parseInt(s.trim()); }
        catch (NumberFormatException e) { return fallback; }
    }
}
