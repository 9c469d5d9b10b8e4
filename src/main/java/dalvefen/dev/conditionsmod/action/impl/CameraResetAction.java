/*
 * Returns each resolved target's camera to normal by sending a NONE-mode payload. It then drops
 * the server-side camera-event record for that player.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.camera.CameraMode;
import dalvefen.dev.conditionsmod.network.CameraPayload;
import dalvefen.dev.conditionsmod.util.ClientEventStateManager;
import dalvefen.dev.conditionsmod.util.ClientFeatureSupport;
import dalvefen.dev.conditionsmod.util.ClientTargetResolver;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code camera_reset: <targets>}
 *
 * <p>Resets the player's camera to normal perspective and exits 2D mode.</p>
 *
 */
public class CameraResetAction implements Action {

    @Override
    public String getType() {
        return "camera_reset";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        for (class_3222 target : ClientTargetResolver.resolveTargets(argument, ctx)) {
            // The target specification is the entire argument, as in the other camera actions.
            if (ClientFeatureSupport.sendOrWarn(
                    target,
                    new CameraPayload(CameraMode.NONE, 0, 0, 0))) {
                // This runs only when sendOrWarn returns true, so a target whose send failed keeps
                // its recorded camera event.
                ClientEventStateManager.clearCameraEvent(target);
            }
        }
    }
}
