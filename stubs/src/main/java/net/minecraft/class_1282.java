// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A source of damage. */
public class class_1282 {
    private final class_8110 type;
    private final class_1297 attacker;

    public class_1282(class_8110 type, class_1297 attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public class_8110 method_48792() {
        return type;
    }

    public class_1297 method_5529() {
        return attacker;
    }
}
