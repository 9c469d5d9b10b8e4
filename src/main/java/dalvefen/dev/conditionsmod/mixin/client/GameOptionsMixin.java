package dalvefen.dev.conditionsmod.mixin.client;

import net.minecraft.class_315;
import net.minecraft.class_5498;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dalvefen.dev.conditionsmod.client.camera.CameraController;

/**
 * Keeps no state of its own; it only asks CameraController on every perspective change.
 */
@Mixin(class_315.class)
public class GameOptionsMixin {

    /**
     * While a camera mode is active only the controller's own forcePerspective changes the view;
     * every other perspective change is cancelled.
     */
    @Inject(method = "method_31043", at = @At("HEAD"), cancellable = true)
    private void conditionsmod$blockPerspectiveChange(class_5498 perspective, CallbackInfo ci) {
        if (CameraController.shouldBlockPerspectiveChange()) {
            ci.cancel();
        }
    }
}
