// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.Optional;

/** A registry entry. */
public interface class_6880<T> {
    T comp_349();

    Optional<class_5321<T>> method_40230();

    /** An entry that knows its key. */
    record class_6883<T>(class_5321<T> key, T comp_349) implements class_6880<T> {
        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }
    }
}
