/*
 * Plays a sound from the registry for the trigger player at their block position, with optional
 * volume and pitch. Both fall back to 1.0.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code playsound: <soundId> <volume> <pitch>}
 *
 * <p>Plays a sound at the trigger player's location.
 * Volume and pitch are optional (defaults: 1.0, 1.0).</p>
 */
public class PlaySoundAction implements Action {
    @Override public String getType() { return "playsound"; }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) return;
        // Splitting on single spaces means a double space yields an empty token; for example, "id
        // 0.5" gives volume "" (falls back to 1.0) and pitch 0.5.
        String[] parts = argument.split(" ");
        String soundId = parts[0];
        float volume = parts.length > 1 ? parseFloatSafe(parts[1], 1.0f) : 1.0f;
        float pitch  = parts.length > 2 ? parseFloatSafe(parts[2], 1.0f) : 1.0f;

        class_3414 sound = class_7923.field_41172.method_10223(class_2960.method_60654(soundId));
        // If the registry lookup gives null, the action returns without playing anything.
        if (sound == null) return;

        ctx.getPlayer().method_51469().method_8396(
                null, ctx.getPlayer().method_24515(),
                sound, class_3419.field_15248, volume, pitch);
    }

    private float parseFloatSafe(String s, float fallback) {
        // Trims first, so "0.5 " parses; any non-numeric text returns the fallback instead of
        // throwing.
        try { return Float.parseFloat(s.trim()); }
        catch (NumberFormatException e) { return fallback; }
    }
}
