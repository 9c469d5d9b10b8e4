// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A player's drop or hand-swap action. */
public record class_2846(class_2847 method_12363) implements class_2596<Object> {
    /** The actions. */
    public enum class_2847 {
        field_12968, field_12970, field_12975, field_12969
    }
}
