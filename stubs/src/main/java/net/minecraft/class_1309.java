// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A living entity: health, hands and status effects. */
public class class_1309 extends class_1297 {
    private float health = 20.0f;
    private final List<class_1291> effects = new ArrayList<>();
    protected class_1799 mainHand = class_1799.field_8037;
    protected class_1799 offHand = class_1799.field_8037;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public float method_6032() {
        return health;
    }

    /**
     * Fixed 20 here; the game reads the max-health attribute.
     */
    public float method_6063() {
        return 20.0f;
    }

    public void method_6033(float health) {
        this.health = Math.max(0, Math.min(method_6063(), health));
    }

    public void method_6025(float amount) {
        if (health > 0) {
            method_6033(health + amount);
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Full amount taken whatever the source; the game applies armour and invulnerability.
        method_6033(health - amount);
        return true;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5810 ? method_6079() : method_6047();
    }

    public List<class_1291> method_6026() {
        return effects;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        return effects.remove(effect.comp_349());
    }
}
