/*
 * Dispatches an event type for the listeners: it looks up the registered ConditionEvents and, for
 * each enabled one, runs its default actions when all its conditions pass. The same
 * VariableContext goes to every event in turn, and nothing here resets it, so a cancel set by an
 * earlier event's actions is still set for later events and for the caller.
 */
package dalvefen.dev.conditionsmod.listener;

import java.util.List;

import dalvefen.dev.conditionsmod.action.ActionExecutor;
import dalvefen.dev.conditionsmod.condition.ConditionEvaluator;
import dalvefen.dev.conditionsmod.event.ConditionEvent;
import dalvefen.dev.conditionsmod.event.EventRegistry;
import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.util.DebugManager;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public final class EventHelper {

    private EventHelper() {
    }

    public static void fireEvent(EventType type, VariableContext ctx) {
        List<ConditionEvent> events = EventRegistry.getEvents(type);

        for (ConditionEvent event : events) {
            if (!event.isEnabled()) continue;

            boolean debugMode = DebugManager.isDebugging(event.getName());

            // Debugging is switched on per event and off after its report, so only events that
            // DebugManager names log into the shared context.
            if (debugMode) {
                ctx.enableDebug();
            }

            if (ConditionEvaluator.evaluateAll(event.getConditions(), ctx)) {
                ActionExecutor.execute(event.getDefaultActions(), ctx);
            }

            if (debugMode) {
                DebugManager.sendDebugReport(event.getName(), type.getId(), ctx.getDebugLog());
                ctx.disableDebug();
            }
        }
    }
}
