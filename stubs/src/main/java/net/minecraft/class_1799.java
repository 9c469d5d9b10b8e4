// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A stack of items with its components. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1792 method_7909() {
        return item == null ? class_7923.field_41178.method_10223(class_2960.method_60654("air")) : item;
    }

    public boolean method_7960() {
        return item == null || count <= 0 || "air".equals(class_7923.field_41178.method_10221(item).method_12832());
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    public class_1799 method_7972() {
        class_1799 copy = method_7960() ? field_8037 : new class_1799(item, count);
        if (copy != field_8037) {
            copy.components.putAll(components);
        }
        return copy;
    }

    public class_2561 method_7964() {
        return class_2561.method_43470(method_7960() ? "Air" : class_7923.field_41178.method_10221(item).method_12832());
    }

    /**
     * Max damage is always 0 in this stub; the game reads it from the stack's components.
     */
    public int method_7936() {
        return 0;
    }

    /**
     * Damage too is always 0 here, while the game reads it from the stack.
     */
    public int method_7919() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> void method_57379(class_9331<? super T> type, T value) {
        components.put(type, value);
    }

    @Override
    public String toString() {
        return method_7947() + " " + class_7923.field_41178.method_10221(method_7909());
    }
}
