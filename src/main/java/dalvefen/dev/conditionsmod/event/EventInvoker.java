/*
 * Runs events through shared logic for every event kind. `invoke` skips disabled events, guards
 * against recursive calls through the context, and evaluates conditions. On a match it calls
 * `executeMatched`, which first runs the called events and then either the subclass behavior or an
 * action group. For the action group, the matched parameters are temporarily bound as context
 * extras.
 */
package dalvefen.dev.conditionsmod.event;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dalvefen.dev.conditionsmod.action.ActionExecutor;
import dalvefen.dev.conditionsmod.condition.ConditionEvaluator;
import dalvefen.dev.conditionsmod.network.HudPayload;
import dalvefen.dev.conditionsmod.util.ClientFeatureSupport;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableReplacer;

/**
 * Shared evaluation/execution logic for event-like systems.
 */
public final class EventInvoker {

    private EventInvoker() {
    }

    public static void invoke(ConditionEvent event, VariableContext ctx) {
        if (event == null || !event.isEnabled()) {
            return;
        }

        // The context refuses re-entry for an event name already being invoked, which stops
        // called-event chains that loop back.
        if (!ctx.enterEventCall(event.getName())) {
            if (ctx.isDebug()) {
                ctx.debug("§cBlocked recursive event call: §7" + event.getName());
            }
            return;
        }

        // The `finally` always releases the name, even if evaluation or actions throw, so later
        // calls are not blocked.
        try {
            ConditionEvaluator.EvaluationResult result = ConditionEvaluator.evaluateForExecution(event.getConditions(), ctx);
            if (result.matched()) {
                executeMatched(event, ctx, result.actionGroup(), result.parameters());
            }
        } finally {
            ctx.exitEventCall(event.getName());
        }
    }

    /**
     * Only checks conditions. It ignores the enabled flag and the recursion guard, and runs
     * nothing.
     */
    public static boolean canExecuteConditions(ConditionEvent event, VariableContext ctx) {
        if (event == null) {
            return false;
        }
        return ConditionEvaluator.evaluateForExecution(event.getConditions(), ctx).matched();
    }

    public static void executeMatched(ConditionEvent event, VariableContext ctx, String actionGroup, Map<String, String> parameters) {
        // Called events run first and share this context, so extras they set are visible to this
        // event's actions.
        executeCalledEvents(event, ctx);

        switch (event.getType()) {
            case HUD_DISPLAY -> {
                if (event instanceof HudDisplayEvent hud) {
                    executeHud(hud, ctx);
                    return;
                }
            }
            // A camera-type event that is not a `CameraEvent`, meaning unstructured JSON, falls
            // out of this case and runs its action groups below.
            case CAMERA -> {
                if (event instanceof CameraEvent camera) {
                    camera.execute(ctx);
                    return;
                }
            }
            case KEY -> {
                if (event instanceof KeyBlockEvent key) {
                    key.execute(ctx);
                    return;
                }
            }
            default -> {
                // generic actions path
            }
        }

        // An unknown group name, like a null one, falls back to the `default` group, which may be
        // empty.
        List<String> actionsToExecute = actionGroup != null
            ? event.getActions().getOrDefault(actionGroup, event.getDefaultActions())
            : event.getDefaultActions();
        executeActionsWithParameters(actionsToExecute, ctx, parameters);
    }

    private static void executeCalledEvents(ConditionEvent event, VariableContext ctx) {
        for (String calledEventName : event.getCallEvents()) {
            String resolvedName = VariableReplacer.replace(calledEventName, ctx).trim();
            if (resolvedName.isEmpty()) {
                continue;
            }

            // Names with no registered event are skipped. Each found event goes through `invoke`,
            // so its own enabled flag, recursion guard and conditions apply.
            EventRegistry.getByName(resolvedName).ifPresent(calledEvent -> invoke(calledEvent, ctx));
        }
    }

    private static void executeHud(HudDisplayEvent hud, VariableContext ctx) {
        // HUD text goes to a player, so it is not shown when the context has none.
        if (ctx.getPlayer() == null) {
            return;
        }

        // Placeholders are replaced before `&` becomes `§`. For example, `&a%name%` becomes `§a`
        // followed by the resolved name.
        String text = VariableReplacer.replace(hud.getText(), ctx).replace("&", "§");
        ClientFeatureSupport.sendOrWarn(ctx.getPlayer(), new HudPayload(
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

    private static void executeActionsWithParameters(List<String> actions, VariableContext ctx, Map<String, String> parameters) {
        if (parameters == null || parameters.isEmpty()) {
            ActionExecutor.execute(actions, ctx);
            return;
        }

        // Earlier values are saved before the parameters overwrite them as extras for the action
        // run.
        Map<String, String> previousValues = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            previousValues.put(entry.getKey(), ctx.getExtra(entry.getKey()));
            ctx.putExtra(entry.getKey(), entry.getValue());
        }

        try {
            ActionExecutor.execute(actions, ctx);
        } finally {
            for (Map.Entry<String, String> entry : previousValues.entrySet()) {
                // Restoration runs even if an action throws. A previous value that was null or
                // empty is removed rather than restored, so a parameter never leaves an extra
                // behind.
                if (entry.getValue() == null || entry.getValue().isEmpty()) {
                    ctx.removeExtra(entry.getKey());
                } else {
                    ctx.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
