/*
 * Runs SERVER_START events once the server has started and SERVER_STOP events as it begins
 * stopping. Each enabled event's default actions execute when all its conditions pass. Neither
 * pass fires through EventHelper, and neither context holds a player.
 */
package dalvefen.dev.conditionsmod.listener;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import dalvefen.dev.conditionsmod.action.ActionExecutor;
import dalvefen.dev.conditionsmod.condition.ConditionEvaluator;
import dalvefen.dev.conditionsmod.event.EventRegistry;
import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class ServerStartStopListener {

    public static void register() {

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // One context object is built per pass and handed to every start event in turn, rather
            // than one per event.
            VariableContext ctx = VariableContext.builder().build();
            EventRegistry.getEvents(EventType.SERVER_START).forEach(event -> {
                // Returning from the forEach lambda skips only this event, like continue in a
                // loop.
                if (!event.isEnabled()) return;
                if (ConditionEvaluator.evaluateAll(event.getConditions(), ctx)) {
                    ActionExecutor.execute(event.getDefaultActions(), ctx);
                }
            });
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            VariableContext ctx = VariableContext.builder().build();
            EventRegistry.getEvents(EventType.SERVER_STOP).forEach(event -> {
                if (!event.isEnabled()) return;
                if (ConditionEvaluator.evaluateAll(event.getConditions(), ctx)) {
                    ActionExecutor.execute(event.getDefaultActions(), ctx);
                }
            });
        });
    }
}
