// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The client's camera. */
public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private float yaw;
    private float pitch;

    /** Places the camera for a frame. */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
    }

    protected void method_19322(class_243 pos) {
        this.pos = pos;
    }

    /**
     * Stores the angles only; the game also turns the camera's facing vectors.
     */
    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
