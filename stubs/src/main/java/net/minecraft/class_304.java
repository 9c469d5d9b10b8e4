// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** A key binding: the key or mouse button it is bound to, and its presses. */
public class class_304 {
    private final String name;
    private final int keyCode;
    private final int mouseButton;
    private boolean pressed;
    private int timesPressed;

    public class_304(String name, int keyCode, int mouseButton) {
        this.name = name;
        this.keyCode = keyCode;
        this.mouseButton = mouseButton;
    }

    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode != -1 && keyCode == this.keyCode;
    }

    public boolean method_1433(int button) {
        return button == mouseButton;
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean method_1434() {
        return pressed;
    }

    /** A press of the key, as the window reports it. */
    public void press() {
        pressed = true;
        timesPressed++;
    }

    /** Takes one recorded press, if any is left. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public String method_1431() {
        return name;
    }
}
