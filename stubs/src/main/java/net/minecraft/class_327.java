// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** Measures text; each character is six pixels wide, colour codes none. */
public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        // Every character counts six pixels here; the game measures each glyph by its own width.
        return text.replaceAll("§.", "").length() * 6;
    }
}
