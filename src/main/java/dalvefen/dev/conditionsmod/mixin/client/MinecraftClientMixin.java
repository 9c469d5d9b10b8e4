/*
 * Hooks three methods of class_310 at their heads so that CameraController and KeyBlockController
 * can suppress input. Before method_1508 runs, each active controller clears its locked or blocked
 * bindings in the shadowed field_1690 options. method_1536 is forced to return false, and
 * method_1583 is cancelled, whenever either controller asks to block attack or use.
 */
package dalvefen.dev.conditionsmod.mixin.client;

import net.minecraft.class_310;
import net.minecraft.class_315;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import dalvefen.dev.conditionsmod.client.camera.CameraController;
import dalvefen.dev.conditionsmod.client.input.KeyBlockController;

@Mixin(class_310.class)
public class MinecraftClientMixin {

    /**
     * Shadow of the client's class_315 options object, handed to both controllers so they can
     * clear bindings in it.
     */
    @Shadow
    @Final
    public class_315 field_1690;

    @Inject(method = "method_1508", at = @At("HEAD"))
    private void conditionsmod$clearLockedKeys(CallbackInfo ci) {
        // The two checks are independent, so when both controllers are active both clear their
        // keys in the same call.
        if (CameraController.isActive()) {
            CameraController.clearLockedKeys(this.field_1690);
        }
        if (KeyBlockController.isActive()) {
            KeyBlockController.clearBlockedBindings(this.field_1690);
        }
    }

    @Inject(method = "method_1536", at = @At("HEAD"), cancellable = true)
    private void conditionsmod$blockAttack(CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value at HEAD skips the whole original body. Either controller alone is
        // enough to block.
        if (CameraController.shouldBlockAttack() || KeyBlockController.shouldBlockAttack()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void conditionsmod$blockUse(CallbackInfo ci) {
        if (CameraController.shouldBlockUse() || KeyBlockController.shouldBlockUse()) {
            ci.cancel();
        }
    }
}
