package dalvefen.dev.conditionsmod.client.input;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

import dalvefen.dev.conditionsmod.network.KeyComboSyncPayload;
import dalvefen.dev.conditionsmod.network.KeyComboTriggerPayload;

/**
 * Lado cliente: detecta cuándo el jugador mantiene una combinación de teclas y
 * envía {@link KeyComboTriggerPayload} al servidor una sola vez por pulsación mantenida.
 */
@Environment(EnvType.CLIENT)
public final class KeyComboController {
    private KeyComboController() {}

    /** Todos los combos sincronizados desde el servidor: eventId → combo. */
    private static final Map<String, ComboEntry> COMBOS = new ConcurrentHashMap<>();

    /** Conjunto de eventIds cuyas teclas estaban presionadas en el tick anterior. */
    private static final Set<String> HELD = new HashSet<>();

    // -----------------------------------------------------------------------
    // Registro
    // -----------------------------------------------------------------------

    public static void register() {
        // Runs after every client tick, so each combo is sampled once per tick and fires at most
        // once per tick.
        ClientTickEvents.END_CLIENT_TICK.register(KeyComboController::onTick);
    }

    // -----------------------------------------------------------------------
    // Aplicar mensaje de sincronización del servidor
    // -----------------------------------------------------------------------

    public static void applySync(KeyComboSyncPayload payload) {
        // The list is replaced, never merged. HELD is emptied too, so a combo still held when the
        // new list arrives fires once more on the next tick.
        COMBOS.clear();
        HELD.clear();
        for (KeyComboSyncPayload.Entry e : payload.entries()) {
            COMBOS.put(e.eventId(), new ComboEntry(e.keyCodes(), e.mouseButtons()));
        }
    }

    /** Llamar al desconectarse para limpiar estado. */
    public static void clear() {
        COMBOS.clear();
        HELD.clear();
    }

    // -----------------------------------------------------------------------
    // Bucle de tickeo principal
    // -----------------------------------------------------------------------

    private static void onTick(class_310 client) {
        // Returning early leaves HELD untouched. A combo held before this pause and still held
        // after it does not fire again.
        if (client.field_1687 == null || client.field_1724 == null || COMBOS.isEmpty()) return;
        // No disparar eventos mientras se abre una pantalla/interfaz gráfica
        if (client.field_1755 != null) return;

        long window = client.method_22683().method_4490();

        // Verificar qué combos están mantenidos ahora
        List<String> toRemove = new ArrayList<>();

        for (Map.Entry<String, ComboEntry> entry : COMBOS.entrySet()) {
            String eventId = entry.getKey();
            ComboEntry combo = entry.getValue();

            // Extra keys held down do not block a match. Pressing the keys of a larger combo also
            // satisfies any combo made of a subset of them.
            boolean allPressed = isComboPressed(window, combo);

            // HELD makes this edge-triggered: one packet per press, however many ticks the keys
            // stay down.
            if (allPressed && !HELD.contains(eventId)) {
                // Primer tick con la combinación completa → disparar evento al servidor
                HELD.add(eventId);
                ClientPlayNetworking.send(new KeyComboTriggerPayload(eventId));
            } else if (!allPressed) {
                // El jugador soltó al menos una tecla → permitir disparo en próxima pulsación
                toRemove.add(eventId);
            }
        }
        // Removal waits until after the loop. A combo leaves HELD only when one of its keys or
        // buttons is up, which re-arms it.
        HELD.removeAll(toRemove);
    }

    /**
     * Every listed key and every listed button must read GLFW_PRESS at the same time.
     */
    private static boolean isComboPressed(long window, ComboEntry combo) {
        // Si la lista está vacía no se debe disparar (evita activaciones constantes sin querer)
        if (combo.keyCodes().isEmpty() && combo.mouseButtons().isEmpty()) {
            return false;
        }
        for (int key : combo.keyCodes()) {
            // Nota: GLFW_KEY_UNKNOWN es -1, glfwGetKey devuelve GLFW_RELEASE (0)
            if (GLFW.glfwGetKey(window, key) != GLFW.GLFW_PRESS) return false;
        }
        // Button numbers use the 0–4 scheme documented on KeyComboSyncPayload.Entry.
        for (int btn : combo.mouseButtons()) {
            if (GLFW.glfwGetMouseButton(window, btn) != GLFW.GLFW_PRESS) return false;
        }
        return true;
    }

    private record ComboEntry(List<Integer> keyCodes, List<Integer> mouseButtons) {}
}
