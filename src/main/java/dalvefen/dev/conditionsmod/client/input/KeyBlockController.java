/*
 * Holds the key codes and mouse buttons a received KeyBlockPayload says to block. At the end of
 * each client tick it drains every key binding that uses one of them, clearing its state and
 * consuming its queued presses. applyPayload replaces both sets wholesale, and clear empties them.
 * Blocks are also cleared at tick end when the client's field_1687 or field_1724 is null.
 * shouldBlockAttack and shouldBlockUse check the left and right GLFW mouse buttons.
 */
package dalvefen.dev.conditionsmod.client.input;

import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;

import org.lwjgl.glfw.GLFW;

import dalvefen.dev.conditionsmod.network.KeyBlockPayload;

public final class KeyBlockController {
    /**
     * Sets drop duplicate codes from the payload and keep its order.
     */
    private static final Set<Integer> BLOCKED_KEYS = new LinkedHashSet<>();
    private static final Set<Integer> BLOCKED_MOUSE_BUTTONS = new LinkedHashSet<>();

    private KeyBlockController() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(KeyBlockController::onEndTick);
    }

    public static void applyPayload(class_310 client, KeyBlockPayload payload) {
        BLOCKED_KEYS.clear();
        BLOCKED_KEYS.addAll(payload.blockedKeys());
        BLOCKED_MOUSE_BUTTONS.clear();
        BLOCKED_MOUSE_BUTTONS.addAll(payload.blockedMouseButtons());
        // Draining right away makes the new blocks apply before the next tick.
        if (client != null) {
            clearBlockedBindings(client.field_1690);
        }
    }

    public static void clear(class_310 client) {
        BLOCKED_KEYS.clear();
        BLOCKED_MOUSE_BUTTONS.clear();
        if (client != null) {
            clearBlockedBindings(client.field_1690);
        }
    }

    public static boolean isActive() {
        return !BLOCKED_KEYS.isEmpty() || !BLOCKED_MOUSE_BUTTONS.isEmpty();
    }

    public static boolean isKeyBlocked(int keyCode) {
        return BLOCKED_KEYS.contains(keyCode);
    }

    public static boolean isMouseButtonBlocked(int button) {
        return BLOCKED_MOUSE_BUTTONS.contains(button);
    }

    public static boolean shouldBlockAttack() {
        return isMouseButtonBlocked(GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    public static boolean shouldBlockUse() {
        return isMouseButtonBlocked(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
    }

    public static void clearBlockedBindings(class_315 options) {
        // With both sets empty there is nothing to match, so no binding is touched.
        if (options == null || !isActive()) {
            return;
        }

        for (class_304 binding : options.field_1839) {
            boolean match = false;
            for (int keyCode : BLOCKED_KEYS) {
                if (binding.method_1417(keyCode, -1)) {
                    match = true;
                    break;
                }
            }

            // Mouse buttons are checked only when no key matched, so each binding is drained at
            // most once per call.
            if (!match) {
                for (int button : BLOCKED_MOUSE_BUTTONS) {
                    if (binding.method_1433(button)) {
                        match = true;
                        break;
                    }
                }
            }

            if (match) {
                drainBinding(binding);
            }
        }
    }

    private static void onEndTick(class_310 client) {
        if (!isActive()) {
            return;
        }

        // Blocks last only while field_1687 and field_1724 are set. Once either is null, the sets
        // are emptied and blocking stops.
        if (client.field_1687 == null || client.field_1724 == null) {
            clear(client);
            return;
        }

        clearBlockedBindings(client.field_1690);
    }

    private static void drainBinding(class_304 binding) {
        binding.method_23481(false);
        while (binding.method_1436()) {
            // Consume queued presses
        }
    }
}
