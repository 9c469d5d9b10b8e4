/*
 * Cancels the hotbar draw method before it runs whenever CameraController.shouldHideHotbar()
 * returns true, and otherwise leaves the draw untouched.
 */
package dalvefen.dev.conditionsmod.mixin.client;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dalvefen.dev.conditionsmod.client.camera.CameraController;

@Mixin(class_329.class)
public class InGameHudMixin {

    /**
     * Cancelling at the head skips the whole hotbar while a camera mode is active.
     */
    @Inject(method = "method_1759", at = @At("HEAD"), cancellable = true)
    private void conditionsmod$hideHotbar(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // The check runs on every hotbar draw, so the hotbar returns on the first frame after the
        // controller stops asking for it to be hidden.
        if (CameraController.shouldHideHotbar()) {
            ci.cancel();
        }
    }
}
