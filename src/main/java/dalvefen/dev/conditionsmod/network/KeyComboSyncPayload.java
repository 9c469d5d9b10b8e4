package dalvefen.dev.conditionsmod.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Servidor → Cliente: Payload de sincronización.
 * Envía la lista completa de key combo listeners registrados,
 * para que el cliente conozca qué combinaciones vigilar.
 */
public record KeyComboSyncPayload(List<Entry> entries) implements class_8710 {

    /**
     * Entrada individual de cada key combo listener.
     *
     * @param eventId      Identificador del evento para filtrar por listener.
     * @param keyCodes     Lista de códigos GLFW de teclas de teclado.
     * @param mouseButtons Lista de botones del mouse (0=LMB, 1=RMB, 2=MMB, 3=X1, 4=X2).
     */
    public record Entry(String eventId, List<Integer> keyCodes, List<Integer> mouseButtons) {}

    public static final class_8710.class_9154<KeyComboSyncPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("conditionsmod", "key_combo_sync"));

    /**
     * Wire layout: int entry count, then per entry the id string, int key count, keys, int button
     * count, buttons. Example: one entry with keys [10, 20] and no buttons gives 1, id, 2, 10, 20,
     * 0.
     */
    public static final class_9139<class_2540, KeyComboSyncPayload> CODEC = new class_9139<>() {
        @Override
        public KeyComboSyncPayload decode(class_2540 buf) {
            int count = buf.readInt();
            // Counts come straight from the buffer. A negative count makes the ArrayList
            // constructor throw IllegalArgumentException.
            List<Entry> entries = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                String id = buf.method_19772();
                int keyCount = buf.readInt();
                List<Integer> keys = new ArrayList<>(keyCount);
                for (int j = 0; j < keyCount; j++) keys.add(buf.readInt());
                int mouseCount = buf.readInt();
                List<Integer> mouse = new ArrayList<>(mouseCount);
                for (int j = 0; j < mouseCount; j++) mouse.add(buf.readInt());
                entries.add(new Entry(id, keys, mouse));
            }
            return new KeyComboSyncPayload(entries);
        }

        @Override
        public void encode(class_2540 buf, KeyComboSyncPayload value) {
            // Must write fields in exactly the order decode reads them, or every later entry is
            // misread.
            buf.method_53002(value.entries.size());
            for (Entry e : value.entries) {
                buf.method_10814(e.eventId);
                buf.method_53002(e.keyCodes.size());
                for (int k : e.keyCodes) buf.method_53002(k);
                buf.method_53002(e.mouseButtons.size());
                for (int m : e.mouseButtons) buf.method_53002(m);
            }
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
