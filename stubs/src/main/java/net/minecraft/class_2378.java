// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

/** A registry: hands out an entry for any id it is asked for, and knows each entry's id. */
public class class_2378<T> {
    private final class_5321<class_2378<T>> key;
    private final Function<class_2960, T> factory;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    public class_2378(class_5321<class_2378<T>> key, Function<class_2960, T> factory) {
        this.key = key;
        this.factory = factory;
    }

    /** The entry of an id, made on first request. */
    public synchronized T method_10223(class_2960 id) {
        T entry = byId.get(id);
        if (entry == null) {
            entry = factory.apply(id);
            byId.put(id, entry);
            ids.put(entry, id);
        }
        return entry;
    }

    /** The id of an entry. */
    public synchronized class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    /**
     * True for any non-null id here; the game is true only for registered ids.
     */
    public boolean method_10250(class_2960 id) {
        return id != null;
    }

    /** The entry of an id as a reference. */
    public Optional<class_6880.class_6883<T>> method_55841(class_2960 id) {
        return Optional.of(new class_6880.class_6883<>(class_5321.method_29179(key, id), method_10223(id)));
    }
}
