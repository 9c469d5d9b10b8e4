/*
 * Converts key and mouse-button names from JSON config into GLFW codes. parseInputNames reads
 * names from the first present field, as a JSON array or one string split on separators.
 * resolveKeyCodes and resolveMouseButtons map each name through normalization, raw numbers and
 * fixed lookup tables, with aliases for keys. They drop names they cannot resolve. The tables are
 * built once when the class loads and are read-only afterwards.
 */
package dalvefen.dev.conditionsmod.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.lwjgl.glfw.GLFW;

public final class InputBlockSupport {
    /**
     * Splits on a comma or semicolon with any surrounding spaces, or on the letter o with
     * whitespace on both sides, in either case. "W, A; S o D" and "Shift O Ctrl" both split into
     * separate names, while "Home" stays whole because its o has no spaces around it.
     */
    private static final Pattern NAME_SPLITTER = Pattern.compile("(?i)\\s*,\\s*|\\s*;\\s*|\\s+o\\s+");
    private static final Map<String, Integer> KEY_CODES = createKeyCodes();
    private static final Map<String, Integer> MOUSE_BUTTONS = createMouseButtons();

    private InputBlockSupport() {}

    /**
     * Field names are tried in order, and the first one present decides the result. A JSON null
     * gives an empty list without checking later names, while an object value is skipped and the
     * next name is tried.
     */
    public static List<String> parseInputNames(JsonObject json, String... fieldNames) {
        for (String fieldName : fieldNames) {
            if (!json.has(fieldName)) {
                continue;
            }

            JsonElement element = json.get(fieldName);
            if (element == null || element.isJsonNull()) {
                return List.of();
            }

            if (element.isJsonArray()) {
                return parseArray(element.getAsJsonArray());
            }

            // A single string such as "shift, ctrl" is split by NAME_SPLITTER. A number primitive
            // is read through getAsString and kept as its text.
            if (element.isJsonPrimitive()) {
                return parseInlineList(element.getAsString());
            }
        }

        return List.of();
    }

    /**
     * Unknown names are dropped and duplicates collapse, keeping first-seen order. ["SHIFT",
     * "lshift", "X", "nope"] yields two codes: left shift, then X.
     */
    public static List<Integer> resolveKeyCodes(List<String> names) {
        Set<Integer> resolved = new LinkedHashSet<>();
        for (String name : names) {
            Integer keyCode = resolveKeyCode(name);
            if (keyCode != null) {
                resolved.add(keyCode);
            }
        }
        return List.copyOf(resolved);
    }

    public static List<Integer> resolveMouseButtons(List<String> names) {
        Set<Integer> resolved = new LinkedHashSet<>();
        for (String name : names) {
            Integer button = resolveMouseButton(name);
            if (button != null) {
                resolved.add(button);
            }
        }
        return List.copyOf(resolved);
    }

    public static Integer resolveKeyCode(String rawName) {
        if (rawName == null || rawName.isBlank()) {
            return null;
        }

        String name = normalize(rawName);
        // Aliases apply after normalization and before the KEY_ prefix is removed, so "ctrl" and
        // "Control" map to left control. "KEY_CTRL" becomes "CTRL" after stripping and is not
        // found, because the table holds LEFT_CONTROL, LCONTROL and LCTRL but not CTRL.
        name = switch (name) {
            case "SHIFT" -> "LEFT_SHIFT";
            case "CTRL", "CONTROL" -> "LEFT_CONTROL";
            case "ALT" -> "LEFT_ALT";
            case "RETURN" -> "ENTER";
            default -> name;
        };

        // A numeric name is read as a raw code before the prefix is stripped, so "1" gives code 1
        // and not the key for the digit 1; digit keys are only reached as "KEY_1".
        Integer numeric = parseNumeric(name);
        if (numeric != null) {
            return numeric;
        }

        // Stripping lets "KEY_A" and "key-a" resolve to the same code as "A", since normalize
        // already turned the dash into an underscore.
        if (name.startsWith("KEY_")) {
            name = name.substring(4);
        }

        return KEY_CODES.get(name);
    }

    public static Integer resolveMouseButton(String rawName) {
        if (rawName == null || rawName.isBlank()) {
            return null;
        }

        String name = normalize(rawName);
        // As with key names, a numeric name is taken as a raw button number with no range check.
        // Mouse names get no alias step and no prefix stripping.
        Integer numeric = parseNumeric(name);
        if (numeric != null) {
            return numeric;
        }

        return MOUSE_BUTTONS.get(name);
    }

    private static List<String> parseArray(JsonArray array) {
        List<String> values = new ArrayList<>();
        for (JsonElement element : array) {
            // Nested arrays, objects and JSON nulls inside the array are skipped, as are entries
            // that are blank after trimming.
            if (element == null || !element.isJsonPrimitive()) {
                continue;
            }

            String value = element.getAsString().trim();
            if (!value.isEmpty()) {
                values.add(value);
            }
        }
        return List.copyOf(values);
    }

    private static List<String> parseInlineList(String raw) {
        if (raw == null || raw.isBlank()) {
            return List.of();
        }

        String[] split = NAME_SPLITTER.split(raw.trim());
        List<String> values = new ArrayList<>();
        for (String token : split) {
            String value = token.trim();
            if (!value.isEmpty()) {
                values.add(value);
            }
        }
        return List.copyOf(values);
    }

    /**
     * Makes lookups insensitive to case and separators: " page-up " becomes "PAGE_UP" and "left
     * shift" becomes "LEFT_SHIFT". Locale.ROOT keeps upper-casing of letters such as i the same
     * under every system locale.
     */
    private static String normalize(String rawName) {
        return rawName.trim()
            .toUpperCase(Locale.ROOT)
            .replace('-', '_')
            .replace(' ', '_');
    }

    /**
     * Integer.valueOf accepts a leading + or - sign, but normalize has already turned any - into
     * _, so a negative number never parses here.
     */
    private static Integer parseNumeric(String rawName) {
        try {
            return Integer.valueOf(rawName);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * LEFT and RIGHT here mean mouse buttons, while the key table uses the same words for the
     * arrow keys, so their meaning depends on which resolver is called.
     */
    private static Map<String, Integer> createMouseButtons() {
        Map<String, Integer> values = new LinkedHashMap<>();
        values.put("LEFT", GLFW.GLFW_MOUSE_BUTTON_LEFT);
        values.put("CLICK_LEFT", GLFW.GLFW_MOUSE_BUTTON_LEFT);
        values.put("MOUSE_LEFT", GLFW.GLFW_MOUSE_BUTTON_LEFT);
        values.put("RIGHT", GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        values.put("CLICK_RIGHT", GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        values.put("MOUSE_RIGHT", GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        values.put("MIDDLE", GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
        values.put("CLICK_MIDDLE", GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
        values.put("MOUSE_MIDDLE", GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
        values.put("MOUSE_4", GLFW.GLFW_MOUSE_BUTTON_4);
        values.put("CLICK_4", GLFW.GLFW_MOUSE_BUTTON_4);
        values.put("MOUSE_5", GLFW.GLFW_MOUSE_BUTTON_5);
        values.put("CLICK_5", GLFW.GLFW_MOUSE_BUTTON_5);
        values.put("MOUSE_6", GLFW.GLFW_MOUSE_BUTTON_6);
        values.put("CLICK_6", GLFW.GLFW_MOUSE_BUTTON_6);
        values.put("MOUSE_7", GLFW.GLFW_MOUSE_BUTTON_7);
        values.put("CLICK_7", GLFW.GLFW_MOUSE_BUTTON_7);
        values.put("MOUSE_8", GLFW.GLFW_MOUSE_BUTTON_8);
        values.put("CLICK_8", GLFW.GLFW_MOUSE_BUTTON_8);
        return Collections.unmodifiableMap(values);
    }

    private static Map<String, Integer> createKeyCodes() {
        Map<String, Integer> values = new LinkedHashMap<>();
        add(values, GLFW.GLFW_KEY_SPACE, "SPACE", "SPACEBAR");
        add(values, GLFW.GLFW_KEY_APOSTROPHE, "APOSTROPHE", "QUOTE");
        add(values, GLFW.GLFW_KEY_COMMA, "COMMA");
        add(values, GLFW.GLFW_KEY_MINUS, "MINUS");
        add(values, GLFW.GLFW_KEY_PERIOD, "PERIOD", "DOT");
        add(values, GLFW.GLFW_KEY_SLASH, "SLASH");
        add(values, GLFW.GLFW_KEY_SEMICOLON, "SEMICOLON");
        add(values, GLFW.GLFW_KEY_EQUAL, "EQUALS", "EQUAL");
        add(values, GLFW.GLFW_KEY_LEFT_BRACKET, "LEFT_BRACKET", "LBRACKET");
        add(values, GLFW.GLFW_KEY_BACKSLASH, "BACKSLASH");
        add(values, GLFW.GLFW_KEY_RIGHT_BRACKET, "RIGHT_BRACKET", "RBRACKET");
        add(values, GLFW.GLFW_KEY_GRAVE_ACCENT, "GRAVE_ACCENT", "GRAVE", "BACKTICK");

        // The digit, letter and function-key loops rely on GLFW numbering those keys
        // consecutively. The code for digit d is GLFW_KEY_0 plus d, and F12 is GLFW_KEY_F1 plus
        // 11.
        for (int digit = 0; digit <= 9; digit++) {
            add(values, GLFW.GLFW_KEY_0 + digit, String.valueOf(digit));
        }

        for (char letter = 'A'; letter <= 'Z'; letter++) {
            add(values, GLFW.GLFW_KEY_A + (letter - 'A'), String.valueOf(letter));
        }

        add(values, GLFW.GLFW_KEY_WORLD_1, "WORLD_1");
        add(values, GLFW.GLFW_KEY_WORLD_2, "WORLD_2");
        add(values, GLFW.GLFW_KEY_ESCAPE, "ESCAPE", "ESC");
        add(values, GLFW.GLFW_KEY_ENTER, "ENTER");
        add(values, GLFW.GLFW_KEY_TAB, "TAB");
        add(values, GLFW.GLFW_KEY_BACKSPACE, "BACKSPACE");
        add(values, GLFW.GLFW_KEY_INSERT, "INSERT", "INS");
        add(values, GLFW.GLFW_KEY_DELETE, "DELETE", "DEL");
        add(values, GLFW.GLFW_KEY_RIGHT, "RIGHT", "RIGHT_ARROW");
        add(values, GLFW.GLFW_KEY_LEFT, "LEFT", "LEFT_ARROW");
        add(values, GLFW.GLFW_KEY_DOWN, "DOWN", "DOWN_ARROW");
        add(values, GLFW.GLFW_KEY_UP, "UP", "UP_ARROW");
        add(values, GLFW.GLFW_KEY_PAGE_UP, "PAGE_UP", "PGUP");
        add(values, GLFW.GLFW_KEY_PAGE_DOWN, "PAGE_DOWN", "PGDOWN");
        add(values, GLFW.GLFW_KEY_HOME, "HOME");
        add(values, GLFW.GLFW_KEY_END, "END");
        add(values, GLFW.GLFW_KEY_CAPS_LOCK, "CAPS_LOCK");
        add(values, GLFW.GLFW_KEY_SCROLL_LOCK, "SCROLL_LOCK");
        add(values, GLFW.GLFW_KEY_NUM_LOCK, "NUM_LOCK");
        add(values, GLFW.GLFW_KEY_PRINT_SCREEN, "PRINT_SCREEN", "PRINTSCREEN");
        add(values, GLFW.GLFW_KEY_PAUSE, "PAUSE");

        for (int function = 1; function <= 25; function++) {
            add(values, GLFW.GLFW_KEY_F1 + (function - 1), "F" + function);
        }

        add(values, GLFW.GLFW_KEY_KP_0, "KP_0", "NUMPAD_0");
        add(values, GLFW.GLFW_KEY_KP_1, "KP_1", "NUMPAD_1");
        add(values, GLFW.GLFW_KEY_KP_2, "KP_2", "NUMPAD_2");
        add(values, GLFW.GLFW_KEY_KP_3, "KP_3", "NUMPAD_3");
        add(values, GLFW.GLFW_KEY_KP_4, "KP_4", "NUMPAD_4");
        add(values, GLFW.GLFW_KEY_KP_5, "KP_5", "NUMPAD_5");
        add(values, GLFW.GLFW_KEY_KP_6, "KP_6", "NUMPAD_6");
        add(values, GLFW.GLFW_KEY_KP_7, "KP_7", "NUMPAD_7");
        add(values, GLFW.GLFW_KEY_KP_8, "KP_8", "NUMPAD_8");
        add(values, GLFW.GLFW_KEY_KP_9, "KP_9", "NUMPAD_9");
        add(values, GLFW.GLFW_KEY_KP_DECIMAL, "KP_DECIMAL", "NUMPAD_DECIMAL");
        add(values, GLFW.GLFW_KEY_KP_DIVIDE, "KP_DIVIDE", "NUMPAD_DIVIDE");
        add(values, GLFW.GLFW_KEY_KP_MULTIPLY, "KP_MULTIPLY", "NUMPAD_MULTIPLY");
        add(values, GLFW.GLFW_KEY_KP_SUBTRACT, "KP_SUBTRACT", "NUMPAD_SUBTRACT");
        add(values, GLFW.GLFW_KEY_KP_ADD, "KP_ADD", "NUMPAD_ADD");
        add(values, GLFW.GLFW_KEY_KP_ENTER, "KP_ENTER", "NUMPAD_ENTER");
        add(values, GLFW.GLFW_KEY_KP_EQUAL, "KP_EQUAL", "NUMPAD_EQUAL");

        add(values, GLFW.GLFW_KEY_LEFT_SHIFT, "LEFT_SHIFT", "LSHIFT");
        add(values, GLFW.GLFW_KEY_LEFT_CONTROL, "LEFT_CONTROL", "LCONTROL", "LCTRL");
        add(values, GLFW.GLFW_KEY_LEFT_ALT, "LEFT_ALT", "LALT");
        add(values, GLFW.GLFW_KEY_LEFT_SUPER, "LEFT_SUPER", "LEFT_WINDOWS", "LEFT_WIN", "LSUPER", "LWINDOWS", "LWIN");
        add(values, GLFW.GLFW_KEY_RIGHT_SHIFT, "RIGHT_SHIFT", "RSHIFT");
        add(values, GLFW.GLFW_KEY_RIGHT_CONTROL, "RIGHT_CONTROL", "RCONTROL", "RCTRL");
        add(values, GLFW.GLFW_KEY_RIGHT_ALT, "RIGHT_ALT", "RALT");
        add(values, GLFW.GLFW_KEY_RIGHT_SUPER, "RIGHT_SUPER", "RIGHT_WINDOWS", "RIGHT_WIN", "RSUPER", "RWINDOWS", "RWIN");
        add(values, GLFW.GLFW_KEY_MENU, "MENU");

        return Collections.unmodifiableMap(values);
    }

    /**
     * Registers each alias under the same code. A later add with a name already present would
     * overwrite it, since put replaces the value.
     */
    private static void add(Map<String, Integer> values, int code, String... names) {
        for (String name : names) {
            values.put(name, code);
        }
    }
}
