// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A player's sneak or sprint change. */
public record class_2848(class_2849 method_12365) implements class_2596<Object> {
    /** The changes. */
    public enum class_2849 {
        field_12979, field_12984, field_12986, field_12981, field_12985
    }
}
