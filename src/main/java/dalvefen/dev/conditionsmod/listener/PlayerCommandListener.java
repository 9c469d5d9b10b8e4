/*
 * Fires PLAYER_COMMAND for a player's command and returns true when an action cancelled it, then
 * lets HUD command triggers run.
 */
package dalvefen.dev.conditionsmod.listener;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class PlayerCommandListener {

    public static void register() {
    }

    public static boolean handle(class_3222 sender, String command) {
        VariableContext ctx = VariableContext.builder()
                .player(sender)
                .command(command)
                .build();

        EventHelper.fireEvent(EventType.PLAYER_COMMAND, ctx);

        // HUD triggers run whether or not the command was cancelled, and their match result is not
        // used.
        HudDisplayListener.handleCommand(sender, command);

        return ctx.isCancelled();
    }
}
