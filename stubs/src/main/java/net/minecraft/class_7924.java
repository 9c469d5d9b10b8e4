// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The keys of the registries. */
public final class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.method_29180(class_2960.method_60654("dimension"));

    private class_7924() {
    }
}
