/*
 * Switches the context player's game mode from a mode name, a short letter or a digit, ignoring
 * case and surrounding spaces.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_1934;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class GamemodeAction implements Action {

    @Override
    public String getType() {
        return "gamemode";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) {
            return;
        }
        // Example: "Creative", "c" and "1" all pick the same constant; anything else, including an
        // empty argument, gives null and leaves the player unchanged.
        class_1934 mode = switch (argument.trim().toLowerCase()) {
            case "survival", "s", "0" -> class_1934.field_9215;
            case "creative", "c", "1" -> class_1934.field_9220;
            case "adventure", "a", "2" -> class_1934.field_9216;
            case "spectator", "sp", "3" -> class_1934.field_9219;
            default -> null;
        };
        if (mode != null) {
            ctx.getPlayer().method_7336(mode);
        }
    }
}
