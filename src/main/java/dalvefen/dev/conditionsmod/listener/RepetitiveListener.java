/*
 * At the end of every server tick, advances a shared tick counter and the task scheduler, then
 * runs two kinds of timed rule. REPETITIVE events run once per online player, and
 * REPETITIVE_SERVER events run once globally. An event runs when the counter is a multiple of its
 * repetitive time and all its conditions pass; its default actions then execute.
 */
package dalvefen.dev.conditionsmod.listener;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.action.ActionExecutor;
import dalvefen.dev.conditionsmod.condition.ConditionEvaluator;
import dalvefen.dev.conditionsmod.event.ConditionEvent;
import dalvefen.dev.conditionsmod.event.EventRegistry;
import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.util.TaskScheduler;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class RepetitiveListener {

    /**
     * Counts server ticks since registration. It is incremented before any check, so the first
     * tick tested is 1, and long keeps it from wrapping.
     */
    private static long tick = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tick++;
            // Scheduled tasks advance before any repetitive event is checked on the same tick.
            TaskScheduler.tick();

            //Repetitive - per player every N ticks
            List<ConditionEvent> repEvents = EventRegistry.getEvents(EventType.REPETITIVE);
            if (!repEvents.isEmpty()) {
                for (class_3222 player : server.method_3760().method_14571()) {
                    for (ConditionEvent event : repEvents) {
                        if (!event.isEnabled()) continue;
                        // With a repetitive time of 20, the event fires on ticks 20, 40, 60 and so
                        // on, and every other tick skips it.
                        if (tick % event.getRepetitiveTime() != 0) continue;
                        // A fresh context for each player and event keeps one event's extras or
                        // cancellation from reaching the next.
                        VariableContext ctx = VariableContext.builder()
                            .player(player).build();
                        if (ConditionEvaluator.evaluateAll(event.getConditions(), ctx)) {
                            ActionExecutor.execute(event.getDefaultActions(), ctx);
                        }
                    }
                }
            }

            //Repetitive Server - global every N ticks
            List<ConditionEvent> repServerEvents = EventRegistry.getEvents(EventType.REPETITIVE_SERVER);

            if (!repServerEvents.isEmpty()) {
                for (ConditionEvent event : repServerEvents) {
                    if (!event.isEnabled()) continue;
                    if (tick % event.getRepetitiveTime() != 0) continue;
                    // Server-wide events get a context with no player.
                    VariableContext ctx = VariableContext.builder().build();
                    if (ConditionEvaluator.evaluateAll(event.getConditions(), ctx)) {
                        ActionExecutor.execute(event.getDefaultActions(), ctx);
                    }
                }
            }
        });
    }
}
