// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A fishing bobber. */
public class class_1536 extends class_1297 {
    private final class_1657 owner;
    private class_1297 hooked;

    public class_1536(class_1657 owner, class_1937 world) {
        super(class_7923.field_41177.method_10223(class_2960.method_60654("fishing_bobber")), world);
        this.owner = owner;
    }

    public class_1657 method_6947() {
        return owner;
    }

    public class_1297 method_26957() {
        return hooked;
    }

    /**
     * Always 0 here, unlike the game's bobber.
     */
    public int method_6957(class_1799 usedItem) {
        return 0;
    }
}
