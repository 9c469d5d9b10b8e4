/*
 * Removes one effect from the context player, looked up by id in class_7923.field_41174; an id
 * missing from that registry leaves the player untouched.
 */
package dalvefen.dev.conditionsmod.action.impl;

import java.util.Optional;

import net.minecraft.class_1291;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class RemovePotionEffectAction implements Action {

    @Override
    public String getType() {
        return "remove_potion_effect";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) {
            return;
        }
        // A bare name like "speed" becomes "minecraft:speed"; the whole trimmed, lowercased
        // argument is the id, so extra words are not split off.
        String effectId = argument.trim().toLowerCase().contains(":")
                ? argument.trim().toLowerCase()
                : "minecraft:" + argument.trim().toLowerCase();
        Optional<class_6880.class_6883<class_1291>> entry = class_7923.field_41174.method_55841(class_2960.method_60654(effectId));
        // method_55841 returns an Optional, so an unknown id simply skips the removal.
        entry.ifPresent(e -> ctx.getPlayer().method_6016(e));
    }
}
