package dalvefen.dev.conditionsmod.mixin.client;

import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dalvefen.dev.conditionsmod.client.camera.CameraController;

@Mixin(class_743.class)
public class KeyboardInputMixin {

    /**
     * Runs after vanilla has read the keys into the input, so the locked movement wins for this
     * tick.
     */
    @Inject(method = "method_3129", at = @At("TAIL"))
    private void conditionsmod$lockMovement(boolean slowDown, float slowDownFactor, CallbackInfo ci) {
        // Outside a camera mode, the input is left exactly as vanilla set it.
        if (CameraController.isActive()) {
            // The cast through Object hands this input to the controller as a class_744.
            CameraController.lockMovement((class_744) (Object) this);
        }
    }
}
