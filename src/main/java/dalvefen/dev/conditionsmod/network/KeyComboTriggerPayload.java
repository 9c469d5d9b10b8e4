/*
 * Sends a single event id string from client to server; the ID names its channel, and the codec
 * writes that string with method_10814 and reads it back with method_19772.
 */
package dalvefen.dev.conditionsmod.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Cliente → Servidor: El jugador acaba de mantener la combinación de teclas
 * que corresponde al listener {@code eventId}.
 */
public record KeyComboTriggerPayload(String eventId) implements class_8710 {

    public static final class_8710.class_9154<KeyComboTriggerPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("conditionsmod", "key_combo_trigger"));

    /**
     * Encode and decode must stay symmetric, one string and nothing more, or the receiving side
     * will misread the buffer.
     */
    public static final class_9139<class_2540, KeyComboTriggerPayload> CODEC = new class_9139<>() {
        @Override
        public KeyComboTriggerPayload decode(class_2540 buf) {
            return new KeyComboTriggerPayload(buf.method_19772());
        }

        @Override
        public void encode(class_2540 buf, KeyComboTriggerPayload value) {
            buf.method_10814(value.eventId);
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
