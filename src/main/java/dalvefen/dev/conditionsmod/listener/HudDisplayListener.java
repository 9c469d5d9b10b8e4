/*
 * Sends HUD text to players as HudPayload packets when a HUD_DISPLAY event triggers: on a
 * server-tick schedule, on join, or on a command prefix. Each path skips disabled events and
 * anything that is not a HudDisplayEvent. It checks the event's conditions against a context for
 * that one player, and only then calls sendHud, which fills in placeholders and sends the payload.
 * register installs only the tick handler; handleJoin and handleCommand are entry points for other
 * code. The tick counter that the handler advances drives both the always-on refresh and the
 * interval schedule.
 */
package dalvefen.dev.conditionsmod.listener;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.condition.ConditionEvaluator;
import dalvefen.dev.conditionsmod.event.ConditionEvent;
import dalvefen.dev.conditionsmod.event.EventRegistry;
import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.event.HudDisplayEvent;
import dalvefen.dev.conditionsmod.network.HudPayload;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableReplacer;

public class HudDisplayListener {

    /**
     * Counts END_SERVER_TICK calls since register ran. Every event's modulo schedule shares it, so
     * events with the same period fire on the same ticks.
     */
    private static long tick = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tick++;

            List<ConditionEvent> events = EventRegistry.getEvents(EventType.HUD_DISPLAY);
            if (events.isEmpty()) return;

            for (ConditionEvent event : events) {
                if (!event.isEnabled()) continue;
                if (!(event instanceof HudDisplayEvent hud)) continue;

                if (hud.isAlwaysOn()) {
                    // Resend a little before the previous display runs out, at most every 10 ticks
                    int refresh = Math.max(10, hud.getDuration() - 20);
                    // With a duration of 100 the refresh is 80, so the HUD is resent on ticks 80,
                    // 160 and so on. Any duration of 30 or less gives the floor of 10. Each online
                    // player's conditions are checked separately.
                    if (tick % refresh == 0) {
                        for (class_3222 player : server.method_3760().method_14571()) {
                            VariableContext ctx = VariableContext.builder().player(player).build();
                            if (ConditionEvaluator.evaluateAll(hud.getConditions(), ctx)) {
                                sendHud(hud, player, ctx);
                            }
                        }
                    }
                }

                // This schedule is separate from the always-on one, so on a tick that matches both
                // periods a player may receive the HUD twice. An onInterval of 0 or less turns it
                // off.
                if (hud.getOnInterval() > 0 && tick % hud.getOnInterval() == 0) {
                    for (class_3222 player : server.method_3760().method_14571()) {
                        VariableContext ctx = VariableContext.builder().player(player).build();
                        if (ConditionEvaluator.evaluateAll(hud.getConditions(), ctx)) {
                            sendHud(hud, player, ctx);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only events marked isOnJoin are sent. Each event gets a new context that holds just the
     * player.
     */
    public static void handleJoin(class_3222 player) {
        List<ConditionEvent> events = EventRegistry.getEvents(EventType.HUD_DISPLAY);
        for (ConditionEvent event : events) {
            if (!event.isEnabled()) continue;
            if (!(event instanceof HudDisplayEvent hud)) continue;
            if (!hud.isOnJoin()) continue;
            VariableContext ctx = VariableContext.builder().player(player).build();
            if (ConditionEvaluator.evaluateAll(hud.getConditions(), ctx)) {
                sendHud(hud, player, ctx);
            }
        }
    }

    /**
     * Matching is a case-insensitive prefix test. A trigger of "warp" matches "WARP home" and also
     * "warpzone". Blank triggers are skipped so that they cannot match every command. Returns true
     * only if a matching event's conditions passed and a HUD was sent.
     */
    public static boolean handleCommand(class_3222 player, String command) {
        boolean matched = false;
        List<ConditionEvent> events = EventRegistry.getEvents(EventType.HUD_DISPLAY);
        for (ConditionEvent event : events) {
            if (!event.isEnabled()) continue;
            if (!(event instanceof HudDisplayEvent hud)) continue;
            if (hud.getOnCommand().isBlank()) continue;
            String trigger = hud.getOnCommand().toLowerCase();
            if (!command.toLowerCase().startsWith(trigger)) continue;

            VariableContext ctx = VariableContext.builder()
                    .player(player)
                    .command(command)
                    .build();
            if (ConditionEvaluator.evaluateAll(hud.getConditions(), ctx)) {
                sendHud(hud, player, ctx);
                matched = true;
            }
        }
        return matched;
    }

    /**
     * Placeholders are replaced first and every & then becomes §, so any & inside a substituted
     * value is converted too.
     */
    private static void sendHud(HudDisplayEvent hud, class_3222 player, VariableContext ctx) {
        String text = VariableReplacer.replace(hud.getText(), ctx)
                .replace("&", "§");

        ServerPlayNetworking.send(player, new HudPayload(
                hud.getName(),
                text,
                hud.getPosition(),
                hud.getBgColor(),
                hud.isShowBackground(),
                hud.getScale(),
                hud.getAnimation(),
                hud.getDuration()
        ));
    }
}
