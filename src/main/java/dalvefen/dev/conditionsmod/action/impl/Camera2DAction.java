/*
 * Switches each player resolved from the argument into 2D camera mode by sending a CameraPayload
 * through ClientFeatureSupport.sendOrWarn.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.camera.CameraMode;
import dalvefen.dev.conditionsmod.network.CameraPayload;
import dalvefen.dev.conditionsmod.util.ClientFeatureSupport;
import dalvefen.dev.conditionsmod.util.ClientTargetResolver;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code camera_2d: <targets>}
 *
 * <p>Switches the player's camera to 2D mode.</p>
 *
 */
public class Camera2DAction implements Action {

    @Override
    public String getType() {
        return "camera_2d";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        // The whole argument is the target specification; there are no coordinates to split off.
        for (class_3222 target : ClientTargetResolver.resolveTargets(argument, ctx)) {
            // The send result is ignored here, and the coordinates are zero because this mode
            // sends no position.
            ClientFeatureSupport.sendOrWarn(
                    target,
                    new CameraPayload(CameraMode.TWO_D, 0, 0, 0));
        }
    }
}
