/*
 * Clears all key blocks on each resolved target by sending a KeyBlockPayload with two empty lists.
 * It then drops the server-side key-event record for each target that was reached.
 */
package dalvefen.dev.conditionsmod.action.impl;

import java.util.List;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.network.KeyBlockPayload;
import dalvefen.dev.conditionsmod.util.ClientEventStateManager;
import dalvefen.dev.conditionsmod.util.ClientFeatureSupport;
import dalvefen.dev.conditionsmod.util.ClientTargetResolver;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code key_reset: <targets>}
 *
 * <p>Resets all key blockers for the player, removing any blocked keys.</p>
 *
 */
public class KeyResetAction implements Action {

    @Override
    public String getType() {
        return "key_reset";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        // Built once outside the loop and sent as the same payload object to every target.
        KeyBlockPayload payload = new KeyBlockPayload(List.of(), List.of());
        for (class_3222 target : ClientTargetResolver.resolveTargets(argument, ctx)) {
            if (ClientFeatureSupport.sendOrWarn(target, payload)) {
                // Reached only when sendOrWarn returns true, so a failed send leaves the key-event
                // record in place.
                ClientEventStateManager.clearKeyEvent(target);
            }
        }
    }
}
