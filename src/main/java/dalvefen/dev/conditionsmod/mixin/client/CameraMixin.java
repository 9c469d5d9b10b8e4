/*
 * Injects at the tail of class_4184's method_19321 and overwrites the position and rotation that
 * method has just set with the pose CameraController computes for the current tickDelta. It does
 * this only while CameraController is active and the focused entity is the client's own
 * field_1724.
 */
package dalvefen.dev.conditionsmod.mixin.client;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_310;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dalvefen.dev.conditionsmod.client.camera.CameraController;

@Mixin(class_4184.class)
public class CameraMixin {

    @Inject(method = "method_19321", at = @At("TAIL"))
    private void conditionsmod$applyCustomCamera(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // Because the injection runs at TAIL, these writes come after the method's own placement
        // and so take effect. A null field_1724, or any other focused entity, leaves the camera
        // untouched.
        if (!CameraController.isActive() || client.field_1724 == null || focusedEntity != client.field_1724) {
            return;
        }

        CameraController.CameraPose pose = CameraController.getCameraPose(client.field_1724, tickDelta);
        if (pose == null) {
            return;
        }

        // The cast succeeds at runtime because Mixin also applies CameraAccessor to class_4184.
        CameraAccessor accessor = (CameraAccessor) this;
        accessor.conditionsmod$setPos(pose.position());
        accessor.conditionsmod$setRotation(pose.yaw(), pose.pitch());
    }
}
