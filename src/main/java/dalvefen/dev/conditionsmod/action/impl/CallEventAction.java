package dalvefen.dev.conditionsmod.action.impl;

import java.util.Optional;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.event.ConditionEvent;
import dalvefen.dev.conditionsmod.event.EventInvoker;
import dalvefen.dev.conditionsmod.event.EventRegistry;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableReplacer;

/**
 * Action: {@code call_event: <eventName>; %var=value; %var2=value2}
 *
 * <p>Triggers another event by name.  Optional {@code %varName=value} parts
 * are placed into the calling context so the called event can reference
 * them with the same {@code %varName} notation.</p>
 */
public class CallEventAction implements Action {
    @Override public String getType() { return "call_event"; }

    @Override
    public void execute(String argument, VariableContext ctx) {
        // Splitting on ';' means neither the event name nor any value can contain ';'.
        String[] parts = argument.split(";");
        String eventName = parts[0].trim();

        Optional<ConditionEvent> eventOpt = EventRegistry.getByName(eventName);
        // For an unknown or disabled event, the variables given here are not injected.
        if (eventOpt.isEmpty() || !eventOpt.get().isEnabled()) {
            return;
        }

        // inject variables from call_event into the current context
        for (int i = 1; i < parts.length; i++) {
            // Splits only at the first '=', so values may contain '='. Parts with no '=' are
            // ignored.
            String[] kv = parts[i].split("=", 2);
            if (kv.length == 2) {
                // Every '%' is removed, e.g. "%a%b" becomes "ab".
                String varName = kv[0].trim().replace("%", "");
                // The value is replaced against the caller's context first, so it can reference
                // the caller's variables.
                String varValue = VariableReplacer.replace(kv[1].trim(), ctx);
                // Written into the caller's own context, so the extras stay visible to the calling
                // event's later actions.
                ctx.putExtra(varName, varValue);
            }
        }

        // invoke the event with the enriched context
        EventInvoker.invoke(eventOpt.get(), ctx);
    }
}
