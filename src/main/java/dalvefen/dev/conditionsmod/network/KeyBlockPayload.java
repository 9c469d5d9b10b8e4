/*
 * Network payload under the conditionsmod:key_block id that carries two lists of integer codes:
 * blocked keys and blocked mouse buttons. Each list goes over the wire as an int count followed by
 * that many ints. decode checks each count through readCount before allocating, and the compact
 * constructor stores immutable copies of both lists.
 */
package dalvefen.dev.conditionsmod.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record KeyBlockPayload(List<Integer> blockedKeys, List<Integer> blockedMouseButtons) implements class_8710 {
    public static final class_8710.class_9154<KeyBlockPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("conditionsmod", "key_block"));
    public static final class_9139<class_2540, KeyBlockPayload> CODEC = new class_9139<class_2540, KeyBlockPayload>() {
        public KeyBlockPayload decode(class_2540 buf) {
            // The count is validated before it sizes the ArrayList, so an impossible value throws
            // instead of allocating.
            int keyCount = readCount(buf);
            List<Integer> keys = new ArrayList<>(keyCount);

            for (int i = 0; i < keyCount; ++i) {
                keys.add(buf.readInt());
            }

            int mouseCount = readCount(buf);
            List<Integer> buttons = new ArrayList<>(mouseCount);

            for (int i = 0; i < mouseCount; ++i) {
                buttons.add(buf.readInt());
            }

            return new KeyBlockPayload(keys, buttons);
        }

        public void encode(class_2540 buf, KeyBlockPayload value) {
            buf.method_53002(value.blockedKeys().size());

            for (int keyCode : value.blockedKeys()) {
                buf.method_53002(keyCode);
            }

            buf.method_53002(value.blockedMouseButtons().size());

            for (int button : value.blockedMouseButtons()) {
                buf.method_53002(button);
            }

        }
    };

    public KeyBlockPayload {
        // List.copyOf throws NullPointerException on a null list or a null element, so the
        // unboxing loops in encode never meet a null.
        blockedKeys = List.copyOf(blockedKeys);
        blockedMouseButtons = List.copyOf(blockedMouseButtons);
    }

    private static int readCount(class_2540 buf) {
        int count = buf.readInt();
        // Each element takes Integer.BYTES (4) bytes, so a count above the remaining bytes divided
        // by 4 cannot be satisfied. For example, with 10 readable bytes left after the count, the
        // largest accepted count is 2. Negative counts are rejected as well.
        if (count < 0 || count > buf.readableBytes() / Integer.BYTES) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }
        return count;
    }

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
