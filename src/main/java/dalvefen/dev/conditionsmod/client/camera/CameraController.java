/*
 * Keeps the client-side camera state in static fields and applies it. applyPayload switches to a
 * mode from a CameraPayload: it saves the prior perspective and anchor yaw, then forces
 * class_5498.field_26665. A NONE payload goes to clear, which restores the saved perspective. Once
 * register has run, the end-of-tick callback re-enforces the active mode on every tick. The query
 * methods and getCameraPose expose this state to other code.
 */
package dalvefen.dev.conditionsmod.client.camera;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_5498;
import net.minecraft.class_744;
import net.minecraft.class_746;

import dalvefen.dev.conditionsmod.camera.CameraMode;
import dalvefen.dev.conditionsmod.network.CameraPayload;

public final class CameraController {
    private static CameraMode mode = CameraMode.NONE;
    /**
     * Read only in BLOCK mode, where the camera stays at this payload position.
     */
    private static class_243 fixedPosition = class_243.field_1353;
    /**
     * Perspective saved before the first activation so clear can restore it; null means there is
     * nothing to restore.
     */
    private static class_5498 originalPerspective;
    /**
     * Taken from the player's method_36454 when a mode is applied. The 2D and RPG offsets and the
     * TWO_D yaw lock use it instead of the live value, so the view direction stays fixed.
     */
    private static float anchorYaw;
    private static boolean changingPerspectiveInternally;

    private CameraController() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(CameraController::onEndTick);
    }

    public static void applyPayload(class_310 client, CameraPayload payload) {
        if (payload.mode() == CameraMode.NONE) {
            clear(client);
            return;
        }

        if (client == null || client.field_1690 == null) {
            return;
        }

        // Saved only on the first activation. When switching between active modes, saving here
        // would capture the forced class_5498.field_26665, and clear would then restore that
        // instead of the earlier perspective.
        if (!isActive()) {
            originalPerspective = client.field_1690.method_31044();
        }

        if (client.field_1724 != null) {
            anchorYaw = client.field_1724.method_36454();
        }

        // mode is set before clearLockedKeys so that the keys drained match the new mode.
        mode = payload.mode();
        fixedPosition = new class_243(payload.x(), payload.y(), payload.z());
        forcePerspective(client, class_5498.field_26665);
        clearLockedKeys(client.field_1690);
    }

    public static void clear(class_310 client) {
        mode = CameraMode.NONE;
        fixedPosition = class_243.field_1353;
        anchorYaw = 0.0F;

        // Restores only if a perspective was saved; nulling it afterwards lets the next activation
        // capture a fresh one.
        if (client != null && client.field_1690 != null && originalPerspective != null) {
            forcePerspective(client, originalPerspective);
        }

        originalPerspective = null;
    }

    public static boolean isActive() {
        return mode.isActive();
    }

    public static boolean shouldHideHotbar() {
        return isActive();
    }

    /**
     * Reports false while forcePerspective is running, so this class's own perspective changes are
     * not blocked.
     */
    public static boolean shouldBlockPerspectiveChange() {
        return isActive() && !changingPerspectiveInternally;
    }

    public static boolean shouldBlockAttack() {
        return mode == CameraMode.BLOCK;
    }

    public static boolean shouldBlockUse() {
        return mode == CameraMode.BLOCK;
    }

    public static boolean shouldLockMovement() {
        return mode == CameraMode.BLOCK;
    }

    public static boolean isTwoDimensional() {
        return mode == CameraMode.TWO_D;
    }

    /**
     * Returns null when no mode is active or there is no player. The pose always looks from the
     * chosen position toward the focus point, including in BLOCK mode.
     */
    public static CameraPose getCameraPose(class_746 player, float tickDelta) {
        if (!isActive() || player == null) {
            return null;
        }

        class_243 focus = player.method_5836(tickDelta).method_1031(0.0D, -0.35D, 0.0D);
        class_243 position = switch (mode) {
            case BLOCK -> fixedPosition;
            case TWO_D -> compute2dPosition(focus);
            case RPG -> computeRpgPosition(focus);
            default -> focus;
        };

        return new CameraPose(position, computeYaw(position, focus), computePitch(position, focus));
    }

    /**
     * field_1824 is drained in every mode; BLOCK also drains twelve more keys and every entry of
     * field_1852, while TWO_D drains only three.
     */
    public static void clearLockedKeys(class_315 options) {
        if (options == null) {
            return;
        }

        drainKey(options.field_1824);

        if (mode == CameraMode.BLOCK) {
            drainKey(options.field_1894);
            drainKey(options.field_1881);
            drainKey(options.field_1913);
            drainKey(options.field_1849);
            drainKey(options.field_1903);
            drainKey(options.field_1832);
            drainKey(options.field_1867);
            drainKey(options.field_1886);
            drainKey(options.field_1904);
            drainKey(options.field_1869);
            drainKey(options.field_1831);
            drainKey(options.field_1871);
            for (class_304 hotbarKey : options.field_1852) {
                drainKey(hotbarKey);
            }
        } else if (mode == CameraMode.TWO_D) {
            drainKey(options.field_1903);
            drainKey(options.field_1832);
            drainKey(options.field_1867);
        }
    }

    /**
     * BLOCK zeroes both float fields and clears six flags; TWO_D clears only field_3904 and
     * field_3903; any other mode leaves the input untouched.
     */
    public static void lockMovement(class_744 input) {
        if (input == null) {
            return;
        }

        if (mode == CameraMode.BLOCK) {
            input.field_3905 = 0.0F;
            input.field_3907 = 0.0F;
            input.field_3910 = false;
            input.field_3909 = false;
            input.field_3908 = false;
            input.field_3906 = false;
            input.field_3904 = false;
            input.field_3903 = false;
        } else if (mode == CameraMode.TWO_D) {
            input.field_3904 = false;
            input.field_3903 = false;
        }
    }

    public static void applyPlayerConstraints(class_746 player) {
        if (player == null || mode != CameraMode.TWO_D) {
            return;
        }

        // All three setters receive the same anchorYaw on every call, so the player keeps the
        // value captured at activation.
        player.method_36456(anchorYaw);
        player.method_5847(anchorYaw);
        player.method_5636(anchorYaw);
    }

    private static void onEndTick(class_310 client) {
        if (!isActive()) {
            return;
        }

        // If either is gone, the mode is cleared instead of enforced, which also restores the
        // saved perspective.
        if (client.field_1687 == null || client.field_1724 == null) {
            clear(client);
            return;
        }

        clearLockedKeys(client.field_1690);
        applyPlayerConstraints(client.field_1724);

        // The perspective is re-forced only when something has changed it since the last tick.
        if (client.field_1690.method_31044() != class_5498.field_26665) {
            forcePerspective(client, class_5498.field_26665);
        }
    }

    private static class_243 compute2dPosition(class_243 focus) {
        class_243 right = getRightVector(anchorYaw);
        return focus.method_1019(right.method_1021(8.0D)).method_1031(0.0D, 1.25D, 0.0D);
    }

    /**
     * Combines the focus with forward scaled by 6 through method_1020, right scaled by 6 through
     * method_1019 and a middle offset of 10, all fixed by anchorYaw rather than the live facing.
     */
    private static class_243 computeRpgPosition(class_243 focus) {
        class_243 forward = getForwardVector(anchorYaw);
        class_243 right = getRightVector(anchorYaw);
        return focus
            .method_1020(forward.method_1021(6.0D))
            .method_1019(right.method_1021(6.0D))
            .method_1031(0.0D, 10.0D, 0.0D);
    }

    /**
     * Yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0), in constructor order.
     */
    private static class_243 getForwardVector(float yaw) {
        double yawRad = Math.toRadians(yaw);
        return new class_243(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));
    }

    private static class_243 getRightVector(float yaw) {
        class_243 forward = getForwardVector(yaw);
        return new class_243(forward.field_1350, 0.0D, -forward.field_1352);
    }

    /**
     * Worked case: a delta with field_1350 = 1 and field_1352 = 0 gives atan2(1, 0) = 90 degrees,
     * minus 90, so the yaw is 0.
     */
    private static float computeYaw(class_243 from, class_243 to) {
        class_243 delta = to.method_1020(from);
        return (float) (Math.toDegrees(Math.atan2(delta.field_1350, delta.field_1352)) - 90.0D);
    }

    /**
     * field_1351 is treated as vertical against the other two components. A delta of 1 in
     * field_1351 and 1 horizontally gives atan2(1, 1) = 45 degrees, negated to -45.
     */
    private static float computePitch(class_243 from, class_243 to) {
        class_243 delta = to.method_1020(from);
        double horizontalDistance = Math.sqrt(delta.field_1352 * delta.field_1352 + delta.field_1350 * delta.field_1350);
        return (float) -Math.toDegrees(Math.atan2(delta.field_1351, horizontalDistance));
    }

    /**
     * The try/finally clears the flag even if method_31043 throws, so shouldBlockPerspectiveChange
     * cannot stay disabled.
     */
    private static void forcePerspective(class_310 client, class_5498 perspective) {
        changingPerspectiveInternally = true;
        try {
            client.field_1690.method_31043(perspective);
        } finally {
            changingPerspectiveInternally = false;
        }
    }

    // Releases the key and consumes any queued presses.
    private static void drainKey(class_304 key) {
        key.method_23481(false);
        while (key.method_1436()) {
        }
    }

    public record CameraPose(class_243 position, float yaw, float pitch) {
    }
}
