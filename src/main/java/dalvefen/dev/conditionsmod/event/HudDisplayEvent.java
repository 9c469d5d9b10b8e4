/*
 * Holds the settings of an on-screen text display that is read from JSON. fromJson reads each key
 * and uses a default when the key is missing. It also parses the conditions and call events, then
 * passes everything to the constructor, which fixes the type to HUD_DISPLAY. The getters only
 * return the stored values; nothing in this class shows, animates or times the display.
 */
package dalvefen.dev.conditionsmod.event;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import dalvefen.dev.conditionsmod.condition.Condition;
import dalvefen.dev.conditionsmod.condition.ConditionParser;

public class HudDisplayEvent extends ConditionEvent {
    private final String text;
    private final String position;
    private final boolean showBackground;
    private final int bgColor;
    private final float scale;
    private final String animation;
    private final int duration;
    private final boolean alwaysOn;
    private final String onCommand;
    private final boolean onJoin;
    private final int onInterval;

    public HudDisplayEvent(
            String name, boolean enabled,
            String text, String position,
            boolean showBackground, int bgColor,
            float scale, String animation, int duration,
            boolean alwaysOn, String onCommand, boolean onJoin, int onInterval,
            List<Condition> conditions,
            List<String> callEvents) {
        // The type is always HUD_DISPLAY; the base class gets null, zero or empty values for its
        // other settings.
        super(name, EventType.HUD_DISPLAY, enabled, null, 0, conditions, Collections.emptyMap(),
                callEvents, Collections.emptyList());
        this.text = text;
        this.position = position;
        this.showBackground = showBackground;
        this.bgColor = bgColor;
        this.scale = scale;
        this.animation = animation;
        this.duration = duration;
        this.alwaysOn = alwaysOn;
        // A null command becomes "" and whitespace is trimmed, so getOnCommand never returns null.
        this.onCommand = onCommand == null ? "" : onCommand.trim();
        this.onJoin = onJoin;
        this.onInterval = onInterval;
    }

    public static HudDisplayEvent fromJson(JsonObject json) {
        String name = json.has("name") ? json.get("name").getAsString() : "unnamed";
        // enabled and show_background default to true when missing, while always_on and on_join
        // default to false.
        boolean enabled = !json.has("enabled") || json.get("enabled").getAsBoolean();

        String text = parseText(json);
        String position = json.has("position") ? json.get("position").getAsString() : "center";
        boolean showBg = !json.has("show_background") || json.get("show_background").getAsBoolean();
        // The default "#80000000" goes through the same parser and gives 0x80000000.
        int bgColor = parseColor(json.has("bg_color") ? json.get("bg_color").getAsString() : "#80000000");
        float scale = json.has("scale") ? json.get("scale").getAsFloat() : 1.0f;
        String animation = json.has("animation") ? json.get("animation").getAsString() : "none";
        // duration defaults to 100 and on_interval to 0; nothing here gives their units.
        int duration = json.has("duration") ? json.get("duration").getAsInt() : 100;
        boolean alwaysOn = json.has("always_on") && json.get("always_on").getAsBoolean();
        String onCommand = json.has("on_command") ? json.get("on_command").getAsString() : "";
        boolean onJoin = json.has("on_join") && json.get("on_join").getAsBoolean();
        int onInterval = json.has("on_interval") ? json.get("on_interval").getAsInt() : 0;

        List<Condition> conditions = new ArrayList<>();
        // Conditions are read only when the value is a JSON array; any other value leaves the list
        // empty.
        if (json.has("conditions") && json.get("conditions").isJsonArray()) {
            conditions = ConditionParser.parse(json.getAsJsonArray("conditions"));
        }

        List<String> callEvents = parseCallEvents(json);

        return new HudDisplayEvent(name, enabled, text, position, showBg, bgColor,
                scale, animation, duration, alwaysOn, onCommand, onJoin, onInterval, conditions, callEvents);
    }

    /**
     * A missing "text" gives "&fHUD". An array is joined with newlines, so ["a","b"] gives "a\nb".
     * Any other value is read as a single string.
     */
    private static String parseText(JsonObject json) {
        if (!json.has("text")) {
            return "&fHUD";
        }
        JsonElement el = json.get("text");
        if (el.isJsonArray()) {
            return StreamSupport.stream(el.getAsJsonArray().spliterator(), false)
                    .map(JsonElement::getAsString)
                    .collect(Collectors.joining("\n"));
        }
        return el.getAsString();
    }

    /**
     * Removes one leading '#' and reads the rest as hexadecimal. Null, blank or unparseable input
     * gives 0x80000000. A six-digit value such as "#FF0000" gives 0x00FF0000, so its top byte is
     * zero.
     */
    private static int parseColor(String hex) {
        if (hex == null || hex.isBlank()) {
            return 0x80000000;
        }
        try {
            String clean = hex.startsWith("#") ? hex.substring(1) : hex;
            // Parsing as a long accepts values from 0x80000000 upward, which would overflow
            // Integer.parseInt. The cast keeps only the low 32 bits, so "#FF00FF00" gives the
            // negative int 0xFF00FF00.
            return (int) Long.parseLong(clean, 16);
        } catch (NumberFormatException e) {
            return 0x80000000;
        }
    }

    public String getText() {
        return text;
    }

    public String getPosition() {
        return position;
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    public int getBgColor() {
        return bgColor;
    }

    public float getScale() {
        return scale;
    }

    public String getAnimation() {
        return animation;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isAlwaysOn() {
        return alwaysOn;
    }

    public String getOnCommand() {
        return onCommand;
    }

    public boolean isOnJoin() {
        return onJoin;
    }

    public int getOnInterval() {
        return onInterval;
    }
}
