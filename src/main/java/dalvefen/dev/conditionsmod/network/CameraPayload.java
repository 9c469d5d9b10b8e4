/*
 * Network payload under the conditionsmod:camera_control id that carries a CameraMode and an x, y,
 * z position. The codec writes the mode as its string id followed by three doubles, and reads them
 * back in that same order.
 */
package dalvefen.dev.conditionsmod.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import dalvefen.dev.conditionsmod.camera.CameraMode;

public record CameraPayload(CameraMode mode, double x, double y, double z) implements class_8710 {
    public static final class_8710.class_9154<CameraPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("conditionsmod", "camera_control"));

    public static final class_9139<class_2540, CameraPayload> CODEC = new class_9139<class_2540, CameraPayload>() {
        // The read order must match encode exactly. The mode string is turned back into a
        // CameraMode through CameraMode.fromId.
        public CameraPayload decode(class_2540 buf) {
            return new CameraPayload(
                    CameraMode.fromId(buf.method_19772()),
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readDouble()
            );
        }

        public void encode(class_2540 buf, CameraPayload value) {
            buf.method_10814(value.mode().getId());
            buf.method_52940(value.x());
            buf.method_52940(value.y());
            buf.method_52940(value.z());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
