/*
 * Runs a nested action as every online player in one named world, from the argument "world:
 * action". The world name has its variables replaced and is resolved through resolveWorld, so no
 * server, a blank name or an unknown name ends the action before any player is touched.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableReplacer;

public class ToWorldAction implements Action {
    
    @Override
    public String getType() {
        return "to_world";
    }
    
    @Override
    public void execute(String argument, VariableContext ctx) {
        MinecraftServer server = TargetedActionSupport.resolveServer(ctx);
        if (server == null) {
            return;
        }
        
        TargetedActionSupport.TargetedArgument parsed = TargetedActionSupport.splitTargetedArgument(argument);
        String worldName = VariableReplacer.replace(parsed.parameter(), ctx);
        
        class_3218 world = TargetedActionSupport.resolveWorld(ctx, worldName);
        if (world == null) {
            return;
        }
        
        for (class_3222 player : server.method_3760().method_14571()) {
            // Players are matched by reference to the resolved world; each one gets its own
            // executeNested call, so variables in the nested action are expanded again for every
            // player.
            if (player.method_51469() == world) {
                TargetedActionSupport.executeNested(parsed.nestedAction(), ctx, player);
            }
        }
    }
}
