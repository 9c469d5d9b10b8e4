package dalvefen.dev.conditionsmod.action.impl;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.network.HudPayload;
import dalvefen.dev.conditionsmod.util.ClientFeatureSupport;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code show_hud: <text>; <position>; <bgColor>; <scale>; <animation>; <durationTicks>}
 *
 * <p>Displays a customizable HUD message.</p>
 *
 * <ul>
 *   <li>text — the message to display (with &amp; color codes)</li>
 *   <li>position — defaults to center</li>
 *   <li>bgColor — hex ARGB color with optional leading #, e.g. #80000000;
 *       the background is shown only if the alpha byte is non-zero</li>
 *   <li>scale, animation, durationTicks — optional HUD config
 *       (defaults: 1.0, none, 100)</li>
 * </ul>
 */
public class ShowHudAction implements Action {

    @Override public String getType() { return "show_hud"; }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) return;

        // The -1 limit keeps trailing empty fields, so "Hi;;" yields three parts and the empty
        // ones take their defaults.
        String[] parts = argument.split(";", -1);

        String text = parts.length > 0 ? parts[0].trim().replace("&", "§") : "";
        String position = parts.length > 1 && !parts[1].isBlank() ? parts[1].trim() : "center";
        // An omitted colour is 0, whose alpha byte is zero, so no background is shown.
        int bgColor = parts.length > 2 && !parts[2].isBlank()
                ? parseColor(parts[2].trim()) : 0x00000000;
        float scale = parts.length > 3 && !parts[3].isBlank() ? parseFloat(parts[3], 1.0f) : 1.0f;
        String animation = parts.length > 4 && !parts[4].isBlank()
                ? parts[4].trim() : "none";
        int duration = parts.length > 5 && !parts[5].isBlank()
                ? parseInt(parts[5], 100) : 100;

        // The unsigned shift reads the alpha byte without sign extension: 0x80000000 gives 128. A
        // six-digit "#000000" has alpha 0, so no background.
        boolean showBackground = ((bgColor >>> 24) != 0);

        ClientFeatureSupport.sendOrWarn(
                ctx.getPlayer(),
                new HudPayload("", text, position, bgColor, showBackground, scale, animation, duration));
    }

    private int parseColor(String hex) {
        try {
            String clean = hex.startsWith("#") ? hex.substring(1) : hex;
            // Parsed as a long, then cast, so eight hex digits like "80000000" keep their bits as
            // a negative int. Integer.parseInt would reject it. Longer input keeps only the low 32
            // bits. Over 16 digits throws and gives 0.
            return (int) Long.parseLong(clean, 16);
        } catch (NumberFormatException e) { return 0x00000000; }
    }

    private float parseFloat(String s, float def) {
        try { return Float.parseFloat(s.trim()); }
        catch (NumberFormatException e) { return def; }
    }

    private int parseInt(String s, int def) {
        try { return Integer.parseInt(s.trim()); }
        catch (NumberFormatException e) { return def; }
    }
}
