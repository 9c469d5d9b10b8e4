// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Where the HUD is drawn; the stand-in records the text drawn in a frame and where. */
public class class_332 {
    private final class_4587 matrices = new class_4587();
    private final List<String> drawn = new ArrayList<>();

    public class_4587 method_51448() {
        return matrices;
    }

    /**
     * Draws nothing here; the game fills the rectangle with the colour.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        drawn.add(text + " @" + matrices.transform(x, y));
        return x + renderer.method_1727(text);
    }

    /** The text drawn in this frame, each with its screen position, in order. */
    public List<String> drawn() {
        return drawn;
    }
}
