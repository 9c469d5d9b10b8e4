// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The game client: its player, world, options, window and text renderer. */
public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Handles the key presses of a tick. */
    public void method_1508() {
    }

    /** Attacks with the held item. */
    public boolean method_1536() {
        return true;
    }

    /** Uses the held item. */
    public void method_1583() {
    }
}
