/*
 * Places a block at the given coordinates in the context player's world, from the argument "id x y
 * z". With fewer than four tokens, a non-numeric coordinate or an unregistered id, nothing is
 * placed; tokens after z are ignored.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class SetBlockAction implements Action {

    @Override
    public String getType() {
        return "set_block";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) {
            return;
        }
        String[] parts = argument.trim().split("\\s+");
        if (parts.length < 4) {
            return;
        }
        // The id is lowercased and a bare name gets "minecraft:" in front.
        String blockId = parts[0].toLowerCase().contains(":")
                ? parts[0].toLowerCase()
                : "minecraft:" + parts[0].toLowerCase();
        try {
            // Coordinates are read as doubles and cast to int, which truncates toward zero, so
            // "10.9" becomes 10 and "-3.7" becomes -3 rather than -4.
            int x = (int) Double.parseDouble(parts[1]);
            int y = (int) Double.parseDouble(parts[2]);
            int z = (int) Double.parseDouble(parts[3]);

            class_2960 id = class_2960.method_60654(blockId);
            // An unknown id would read as air and clear the block, so it does nothing instead.
            if (!class_7923.field_41175.method_10250(id)) {
                return;
            }
            class_2248 block = class_7923.field_41175.method_10223(id);

            class_3218 world = ctx.getPlayer().method_51469();
            // The block's method_9564() value is written at the truncated position with the flag
            // value 3.
            world.method_8652(new class_2338(x, y, z), block.method_9564(), 3);
        } catch (NumberFormatException ignored) {
        }
    }
}
