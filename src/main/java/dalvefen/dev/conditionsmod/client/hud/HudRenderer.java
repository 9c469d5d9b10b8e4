/*
 * Keeps a static list of active HUD messages that both the client-tick callback and the HUD-render
 * callback use, so register must run before entries are drawn or expire. addHud allows at most one
 * entry per position and moves an entry with a non-empty event id to its new position. tick counts
 * each entry down, advances the typing reveal and drops expired entries. render cuts each text to
 * its revealed characters and draws it placed, scaled and faded, with an optional background.
 */
package dalvefen.dev.conditionsmod.client.hud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class HudRenderer {
    /**
     * Insertion order is the drawing order, so a later entry is drawn over an earlier one.
     */
    private static final List<HudEntry> ACTIVE_HUDS = new ArrayList<>();
    /**
     * At 2 ticks per character, a 10-character text is fully revealed after 20 ticks.
     */
    private static final int TYPING_SPEED = 2; // ticks per character
    private static final int LINE_SPACING = 2;

    public static void register() {
        HudRenderCallback.EVENT.register(HudRenderer::render);
        ClientTickEvents.END_CLIENT_TICK.register(client -> tick());
    }

    public static void addHud(HudEntry entry) {
        // Remove same-event entries at different positions (HUD follows the event)
        if (!entry.eventId.isEmpty()) {
            ACTIVE_HUDS.removeIf(e -> e.eventId.equals(entry.eventId) &&
                !e.position.equals(entry.position));
        }
        // An entry with the same eventId + position + text is kept as it is
        for (HudEntry existing : ACTIVE_HUDS) {
            if (existing.position.equals(entry.position) &&
                existing.text.equals(entry.text) && existing.eventId.equals(entry.eventId)) {
                // Same text: the duration starts again, and the animation goes on from where it is
                existing.totalDuration += entry.totalDuration - existing.ticksRemaining;
                existing.ticksRemaining = entry.totalDuration;
                return;
            }
        }
        // Replace whatever is shown at the same position (max 1 per position)
        ACTIVE_HUDS.removeIf(e -> e.position.equals(entry.position));
        ACTIVE_HUDS.add(entry);
    }

    public static void clearAll() {
        ACTIVE_HUDS.clear();
    }

    private static void tick() {
        int index = 0;
        // An index loop allows removal while walking the list. After a removal the index stays
        // put, because the next entry shifts into that slot.
        while (index < ACTIVE_HUDS.size()) {
            HudEntry entry = ACTIVE_HUDS.get(index);
            entry.ticksRemaining--;

            // Typing animation
            if ("typing".equals(entry.animation)) {
                // elapsed grows by one per tick from 0, so the reveal count is elapsed / 2, capped
                // at the full character count.
                int elapsed = entry.totalDuration - entry.ticksRemaining;
                int maxChars = entry.countVisibleChars(entry.text);
                entry.visibleChars = Math.min(elapsed / TYPING_SPEED, maxChars);
            }

            if (entry.ticksRemaining <= 0) {
                ACTIVE_HUDS.remove(index);
                continue;
            }
            index++;
        }
    }

    private static void render(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1690.field_1842) return;

        int screenW = client.method_22683().method_4486();
        int screenH = client.method_22683().method_4502();

        for (HudEntry entry : ACTIVE_HUDS) {
            String displayText = getVisibleSubstring(entry.text, entry.visibleChars);
            // A visibleChars of 0 means typing has not revealed anything yet, so the entry is
            // skipped.
            if (entry.visibleChars == 0) continue;

            renderEntry(context, client, screenW, screenH, entry, displayText);
        }
    }

    private static void renderEntry(class_332 context, class_310 client,
                                     int screenW, int screenH,
                                     HudEntry entry, String displayText) {
        class_327 font = client.field_1772;
        int lineH = font.field_2000 + LINE_SPACING;

        // The -1 limit keeps trailing empty lines, so a text ending in "\n" still counts its blank
        // last line in the height.
        String[] visLines = displayText.split("\n", -1);
        String[] fullLines = entry.text.split("\n", -1);
        // Placement is measured on the full text, so the block stays put while typing reveals it.
        int fullMaxW = Arrays.stream(fullLines).mapToInt(font::method_1727).max().orElse(1);
        // The last line gets no spacing below it. For example, 3 lines with a font height of 9
        // give 3 * 11 - 2 = 31.
        int fullTotalH = fullLines.length * lineH - LINE_SPACING;

        // The scaled size is used only to place the block. Drawing below uses unscaled coordinates
        // from the local origin after the xy offset and entry.scale are applied.
        int scaledW = (int)(fullMaxW * entry.scale);
        int scaledH = (int)(fullTotalH * entry.scale);
        int[] xy = computePosition(entry.position, screenW, screenH, scaledW, scaledH);

        float alpha = computeAlpha(entry);
        int alphaInt = Math.max(0, Math.min(255, (int)(alpha * 255)));

        context.method_51448().method_22903();
        context.method_51448().method_46416(xy[0], xy[1], 0);
        context.method_51448().method_22905(entry.scale, entry.scale, 1);

        if (entry.showBackground) {
            int visMaxW = Arrays.stream(visLines).mapToInt(font::method_1727).max().orElse(1);
            int visTotalH = visLines.length * lineH - LINE_SPACING;
            // The fade scales the alpha byte of bgColor. For example, 0x80 (128) at alpha 0.5
            // gives 64.
            int bgAlpha = (int)(((entry.bgColor >>> 24) & 0xFF) * alpha);
            if (bgAlpha > 4) {
                int bgColor = (bgAlpha << 24) | (entry.bgColor & 0x00FFFFFF);
                // The background fits only the visible lines, so it grows as typing reveals text,
                // with a 2-pixel margin.
                context.method_25294(-2, -2, visMaxW + 2, visTotalH + 2, bgColor);
            }
        }
        int textColor = (alphaInt << 24) | 0xFFFFFF;
        // The font draws an alpha below 4 as opaque, so text that faint is not drawn.
        if (alphaInt > 3) {
            for (int i = 0; i < visLines.length; i++) {
                context.method_51433(font, visLines[i], 0, i * lineH, textColor, false);
            }
        }

        context.method_51448().method_22909();
    }

    private static float computeAlpha(HudEntry entry) {
        float alpha = 1.0f;
        // Fade in: first 20 ticks (1s)
        if ("fade_in".equals(entry.animation)) {
            int elapsed = entry.totalDuration - entry.ticksRemaining;
            // For example, 10 ticks in gives alpha 0.5. After 20 ticks it stays at 1.
            alpha = Math.min(elapsed / 20.0f, 1.0f);
        }
        // Fade out: last 20 ticks (1s)
        if (entry.ticksRemaining < 20) {
            // Taking the minimum lets a short entry fade in and out at once. With duration 30 and
            // 15 ticks elapsed, both give 0.75.
            alpha = Math.min(alpha, entry.ticksRemaining / 20.0f);
        }
        return alpha;
    }

    private static int[] computePosition(String position, int sw, int sh, int scaledW, int scaledH) {
        int pad = 5;
        return switch (position) {
            case "top_left" -> new int[]{pad, pad};
            case "top_center" -> new int[]{(sw - scaledW) / 2, pad};
            case "top_right" -> new int[]{sw - scaledW - pad, pad};
            case "bottom_left" -> new int[]{pad, sh - scaledH - pad};
            case "bottom_right" -> new int[]{sw - scaledW - pad, sh - scaledH - pad};
            // actionbar sits a fixed 49 pixels above the bottom, whatever the text height. Any
            // unknown position centers on screen.
            case "actionbar" -> new int[]{(sw - scaledW) / 2, sh - 49};
            default -> new int[]{(sw - scaledW) / 2, (sh - scaledH) / 2};
        };
    }

    private static String getVisibleSubstring(String text, int visibleChars) {
        StringBuilder sb = new StringBuilder();
        int visible = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Formatting codes are copied even past the cut until the next visible character stops
            // the loop. For example, "§aH§bi" with 1 gives "§aH§b".
            if (c == '§' && i + 1 < text.length()) {
                sb.append(c).append(text.charAt(i + 1));
                i++;
            } else if (visible < visibleChars) {
                sb.append(c);
                visible++;
            } else {
                break;
            }
        }
        return sb.toString();
    }
}
