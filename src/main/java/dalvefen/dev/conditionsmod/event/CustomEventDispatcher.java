/*
 * Runs custom events when game code passes an arbitrary event object to `fire`. Each enabled
 * custom event whose class name matches the object's class chain gets a fresh variable context.
 * The context is built by reflectively calling the configured method paths on the object. That
 * context then goes through the shared `EventInvoker` path, so conditions, called events and
 * actions work as for any event.
 */
package dalvefen.dev.conditionsmod.event;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Evaluates JSON-defined custom events when a matching event object is fired.
 */
public final class CustomEventDispatcher {

    private CustomEventDispatcher() {
    }

    public static void fire(Object event, MinecraftServer fallbackServer) {
        if (event == null) {
            return;
        }

        // Every registered custom event is scanned on each fire, in the registry's order.
        List<ConditionEvent> customEvents = EventRegistry.getEvents(EventType.CUSTOM);
        for (ConditionEvent conditionEvent : customEvents) {
            // Entries under the `CUSTOM` type that are not `CustomConditionEvent` have no class
            // name to match, so they are skipped.
            if (!(conditionEvent instanceof CustomConditionEvent customEvent)) {
                continue;
            }
            if (!conditionEvent.isEnabled() || !matchesEvent(customEvent.getEventClass(), event)) {
                continue;
            }

            VariableContext ctx = buildContext(customEvent, event, fallbackServer);
            EventInvoker.invoke(customEvent, ctx);
        }
    }

    private static boolean matchesEvent(String eventClassName, Object event) {
        if (eventClassName == null || eventClassName.isBlank()) {
            return false;
        }

        // Walks from the object's class up through its superclasses, comparing binary names such
        // as `a.B$C`. Implemented interfaces are not checked.
        for (Class<?> type = event.getClass(); type != null; type = type.getSuperclass()) {
            if (type.getName().equals(eventClassName)) {
                return true;
            }
        }
        return false;
    }

    private static VariableContext buildContext(CustomConditionEvent customEvent, Object event, MinecraftServer fallbackServer) {
        class_3222 player = null;
        // The player stays null unless the path result is a server player. The server then falls
        // back to the one passed to `fire`.
        if (!customEvent.getPlayerVariable().isBlank()) {
            Object result = invokeMethodPath(event, customEvent.getPlayerVariable());
            if (result instanceof class_3222 foundPlayer) {
                player = foundPlayer;
            }
        }

        VariableContext ctx = VariableContext.builder()
            .player(player)
            .server(player != null ? player.method_5682() : fallbackServer)
            .build();
        // Lets conditions test whether a player was found, with the string `true` or `false`.
        ctx.putExtra("player_is_present", String.valueOf(player != null));

        for (CustomConditionEvent.CapturedVariable captured : customEvent.getCapturedVariables()) {
            String key = normalizePlaceholder(captured.variable());
            // A failed or null lookup stores an empty string, so the placeholder still resolves.
            Object result = invokeMethodPath(event, captured.methodPath());
            ctx.putExtra(key, stringify(result));
        }

        return ctx;
    }

    private static Object invokeMethodPath(Object target, String methodPath) {
        Object current = target;
        // Each dot-separated segment must be a call such as `getPlayer()`. A path like
        // `getPlayer().getName()` makes two calls, and a bare field name ends the lookup with
        // null.
        for (String segment : methodPath.split("\\.")) {
            String trimmed = segment.trim();
            if (!trimmed.endsWith("()")) {
                return null;
            }
            String methodName = trimmed.substring(0, trimmed.length() - 2);
            if (current == null) {
                return null;
            }
            try {
                // `getMethod` finds only public no-argument methods. Any lookup or invocation
                // failure yields null instead of throwing.
                Method method = current.getClass().getMethod(methodName);
                current = method.invoke(current);
            } catch (Exception ignored) {
                return null;
            }
        }
        return current;
    }

    private static String normalizePlaceholder(String raw) {
        String cleaned = raw.trim();
        // Strips one pair of surrounding `%`, then lower-cases. For example, `%Block%` becomes
        // `block`. The length check keeps a lone `%` unchanged.
        if (cleaned.startsWith("%") && cleaned.endsWith("%") && cleaned.length() >= 2) {
            cleaned = cleaned.substring(1, cleaned.length() - 1);
        }
        return cleaned.toLowerCase(Locale.ROOT);
    }

    private static String stringify(Object value) {
        return value == null ? "" : value.toString();
    }
}
