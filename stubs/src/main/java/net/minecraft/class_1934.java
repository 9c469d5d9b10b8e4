// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.Locale;

/** The game modes. */
public enum class_1934 {
    field_9215, field_9220, field_9216, field_9219;

    /** The mode's name, such as {@code survival}. */
    public String method_8381() {
        return switch (this) {
            case field_9215 -> "survival";
            case field_9220 -> "creative";
            case field_9216 -> "adventure";
            case field_9219 -> "spectator";
        };
    }

    @Override
    public String toString() {
        return method_8381().toUpperCase(Locale.ROOT);
    }
}
