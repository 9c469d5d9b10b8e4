/*
 * Runs a nested action as one online player chosen by name, from the argument "name: action".
 * Variables in the name part are replaced against the source context, then the first online player
 * whose name matches, ignoring case, becomes the target. With no server or no match, nothing runs.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableReplacer;

public class ToPlayerAction implements Action {

    @Override
    public String getType() {
        return "to_player";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        MinecraftServer server = TargetedActionSupport.resolveServer(ctx);
        if (server == null) {
            return;
        }

        TargetedActionSupport.TargetedArgument parsed = TargetedActionSupport.splitTargetedArgument(argument);
        // Only the name part is expanded here; executeNested expands the nested part separately.
        String playerName = VariableReplacer.replace(parsed.parameter(), ctx);

        class_3222 targetPlayer = null;
        // Names are compared through method_5477().getString() with equalsIgnoreCase, and the loop
        // stops at the first hit.
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_5477().getString().equalsIgnoreCase(playerName)) {
                targetPlayer = player;
                break;
            }
        }
        if (targetPlayer == null) {
            return;
        }

        TargetedActionSupport.executeNested(parsed.nestedAction(), ctx, targetPlayer);
    }
}
