// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The statistics. */
public final class class_3468 {
    public static final class_3448<class_2960> field_15419 = new class_3448<>();
    public static final class_2960 field_15428 = class_2960.method_60654("jump");
    public static final class_2960 field_15421 = class_2960.method_60654("deaths");
    public static final class_2960 field_15404 = class_2960.method_60654("player_kills");

    private class_3468() {
    }
}
