package dalvefen.dev.conditionsmod.action.impl;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.util.CooldownManager;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code set_cooldown: <key> <duration>}
 *
 * <p>Sets a personal cooldown for the trigger player. The duration is
 * parsed by {@link CooldownManager#parseDurationMs(String)}; non-positive
 * durations are ignored.</p>
 */
public class SetCooldownAction implements Action {
    @Override public String getType() { return "set_cooldown"; }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) return;
        // Only the first space splits, so the duration string may contain spaces. Without a
        // duration nothing is set.
        String[] parts = argument.split(" ", 2);
        if (parts.length < 2) return;

        String key = parts[0].trim();
        long durationMs = CooldownManager.parseDurationMs(parts[1].trim());
        // Zero or negative durations set no cooldown.
        if (durationMs > 0) {
            CooldownManager.setCooldown(ctx.getPlayer().method_5667(), key, durationMs);
        }
    }
}
