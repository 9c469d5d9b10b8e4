// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** An entity type: makes plain entities of its kind. */
public class class_1299<T extends class_1297> {
    public class_1299(class_2960 id) {
    }

    /** A new entity of this type in a world, not yet added to it. */
    @SuppressWarnings("unchecked")
    public T method_5883(class_1937 world) {
        // Always a plain entity whatever the type, unlike the game, which builds the type's own
        // class.
        return (T) new class_1297(this, world);
    }
}
