/*
 * Holds one HUD message: its fixed layout settings and its changing timing state. ticksRemaining
 * counts down to removal, and visibleChars says how many non-formatting characters are drawn.
 */
package dalvefen.dev.conditionsmod.client.hud;

public class HudEntry {
    public final String eventId;
    public final String text;
    public final String position;
    public final int bgColor;
    public final boolean showBackground;
    public final float scale;
    public final String animation; // e.g. "fade_in", "typing"
    /**
     * Not final, because addHud stretches it when the same message arrives again.
     */
    public int totalDuration;

    public int ticksRemaining;
    public int visibleChars;

    public HudEntry(String eventId, String text, String position,
                    int bgColor, boolean showBackground, float scale,
                    String animation, int duration) {
        this.eventId = eventId;
        this.text = text;
        this.position = position;
        this.bgColor = bgColor;
        this.showBackground = showBackground;
        this.scale = scale;
        this.animation = animation;
        this.totalDuration = duration;
        this.ticksRemaining = duration;
        // A typing entry starts with nothing revealed; any other animation shows the whole text at
        // once.
        this.visibleChars = "typing".equals(animation) ? 0 : countVisibleChars(text);
    }

    public int countVisibleChars(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); ) {
            // Skip formatting codes (§X)
            if (text.charAt(i) == '§' && i + 1 < text.length()) {
                i += 2;
                continue;
            }
            count++;
            i++;
        }
        return count;
    }
}
