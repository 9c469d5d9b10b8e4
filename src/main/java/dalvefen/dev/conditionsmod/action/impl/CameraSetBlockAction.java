/*
 * Parses three coordinates and an optional target specification, then sends a BLOCK-mode
 * CameraPayload carrying the resolved position to each target.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_243;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.camera.CameraMode;
import dalvefen.dev.conditionsmod.network.CameraPayload;
import dalvefen.dev.conditionsmod.util.ClientFeatureSupport;
import dalvefen.dev.conditionsmod.util.ClientTargetResolver;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code camera_setblock: <x> <y> <z> <targets>}
 *
 * <p>Positions the player's camera at the given coordinates. The
 * coordinates are resolved relative to each target player.</p>
 */
public class CameraSetBlockAction implements Action {

    @Override
    public String getType() {
        return "camera_setblock";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        // A limit of 4 keeps everything after z as one target spec; for example, "10 64 -5 a b"
        // gives x 10, y 64, z -5 and targets "a b".
        String[] parts = argument.trim().split("\\s+", 4);
        // Fewer than three tokens means no full position, so nothing is sent.
        if (parts.length < 3) return;
        // With no fourth token the spec is empty, which leaves target choice to
        // ClientTargetResolver.
        String targetSpec = parts.length >= 4 ? parts[3] : "";
        for (class_3222 target : ClientTargetResolver.resolveTargets(targetSpec, ctx)) {
            try {
                // The position is resolved once per target because it is relative to that player.
                class_243 pos = ClientTargetResolver.resolvePosition(
                        parts[0], parts[1], parts[2], target);
                ClientFeatureSupport.sendOrWarn(
                        target,
                        new CameraPayload(CameraMode.BLOCK, pos.field_1352, pos.field_1351, pos.field_1350));
            } catch (NumberFormatException ignored) {
                // This is a return, not a continue, so a bad coordinate stops the loop and no
                // later target gets a payload.
                return;
            }
        }
    }
}
