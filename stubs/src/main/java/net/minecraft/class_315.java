// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/** The client's options: its key bindings, the HUD switch and the camera perspective. */
public class class_315 {
    public final class_304 field_1894 = key("forward", GLFW.GLFW_KEY_W);
    public final class_304 field_1913 = key("left", GLFW.GLFW_KEY_A);
    public final class_304 field_1881 = key("back", GLFW.GLFW_KEY_S);
    public final class_304 field_1849 = key("right", GLFW.GLFW_KEY_D);
    public final class_304 field_1903 = key("jump", GLFW.GLFW_KEY_SPACE);
    public final class_304 field_1832 = key("sneak", GLFW.GLFW_KEY_LEFT_SHIFT);
    public final class_304 field_1867 = key("sprint", GLFW.GLFW_KEY_LEFT_CONTROL);
    public final class_304 field_1822 = key("inventory", GLFW.GLFW_KEY_E);
    public final class_304 field_1831 = key("swapOffhand", GLFW.GLFW_KEY_F);
    public final class_304 field_1869 = key("drop", GLFW.GLFW_KEY_Q);
    public final class_304 field_1904 = new class_304("use", -1, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
    public final class_304 field_1886 = new class_304("attack", -1, GLFW.GLFW_MOUSE_BUTTON_LEFT);
    public final class_304 field_1871 = new class_304("pickItem", -1, GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
    public final class_304 field_1890 = key("chat", GLFW.GLFW_KEY_T);
    public final class_304 field_1824 = key("togglePerspective", GLFW.GLFW_KEY_F5);
    public final class_304[] field_1852 = new class_304[9];
    public final class_304[] field_1839;
    public boolean field_1842;
    private class_5498 perspective = class_5498.field_26664;

    public class_315() {
        List<class_304> all = new ArrayList<>(List.of(field_1886, field_1904, field_1894, field_1913, field_1881, field_1849,
            field_1903, field_1832, field_1867, field_1869, field_1822, field_1890, field_1871, field_1824, field_1831));
        for (int i = 0; i < 9; i++) {
            field_1852[i] = key("hotbar." + (i + 1), GLFW.GLFW_KEY_1 + i);
            all.add(field_1852[i]);
        }
        // This array holds only these 24 bindings, while the game's list also has others, such as
        // screenshot and player list, which this stub lacks.
        field_1839 = all.toArray(new class_304[0]);
    }

    private static class_304 key(String name, int keyCode) {
        return new class_304(name, keyCode, -1);
    }

    public class_5498 method_31044() {
        return perspective;
    }

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }
}
