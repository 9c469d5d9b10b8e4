/*
 * Provides the base event type and the JSON entry point for every event. `fromJson` reads the
 * `type` first and hands HUD, custom, key and structured camera events to their subclasses. Every
 * other type is parsed here into conditions, named action groups, called events and an argument
 * tree. `parseCallEvents` is shared with the subclasses, so every event collects called event
 * names the same way.
 */
package dalvefen.dev.conditionsmod.event;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import dalvefen.dev.conditionsmod.condition.Condition;
import dalvefen.dev.conditionsmod.condition.ConditionParser;

/**
 * Represents a single condition event parsed from JSON.
 * <p>Generic events keep using {@code actions} with named action groups.</p>
 * <p>HUD, custom, structured camera and key events are parsed by their own subclasses.</p>
 */
public class ConditionEvent {

    /**
     * Used as the event's identity for called-event lookups, recursion guarding and camera state.
     */
    private final String name;
    private final EventType type;
    /**
     * The only mutable field, toggled through `setEnabled`. Invocation checks it each time.
     */
    private boolean enabled;

    // Optional custom main command
    private final String mainCommand;
    /**
     * Defaults to 200 when parsed here, while subclasses pass 0. The getter raises any value below
     * 1 to 1.
     */
    private final int repetitiveTime;

    // Shared condition entries
    private final List<Condition> conditions;

    // Action groups: key → list of action strings
    private final Map<String, List<String>> actions;
    /**
     * Immutable copy of event names to invoke before this event's own behavior.
     */
    private final List<String> callEvents;

    // Nested argument tree
    private final List<CommandArgument> arguments;

    public ConditionEvent(String name,
                          EventType type,
                          boolean enabled,
                          String mainCommand,
                          int repetitiveTime,
                          List<Condition> conditions,
                          Map<String, List<String>> actions,
                          List<CommandArgument> arguments) {
        // Delegates with an empty called-event list for callers that have none.
        this(name, type, enabled, mainCommand, repetitiveTime, conditions, actions, List.of(), arguments);
    }

    public ConditionEvent(String name,
                          EventType type,
                          boolean enabled,
                          String mainCommand,
                          int repetitiveTime,
                          List<Condition> conditions,
                          Map<String, List<String>> actions,
                          List<String> callEvents,
                          List<CommandArgument> arguments) {
        this.name = name;
        this.type = type;
        this.enabled = enabled;
        this.mainCommand = mainCommand;
        this.repetitiveTime = repetitiveTime;
        this.conditions = conditions;
        this.actions = actions;
        // `List.copyOf` rejects a null list or a null element with a `NullPointerException`, so
        // callers must pass a non-null list without nulls.
        this.callEvents = List.copyOf(callEvents);
        this.arguments = arguments;
    }

    // ─── JSON Factory ────────────────────────────────────────────────────────

    public static ConditionEvent fromJson(JsonObject json) {
        String name = json.has("name") ? json.get("name").getAsString() : "unnamed";
        EventType type = EventType.fromString(json.has("type") ? json.get("type").getAsString() : null);

        if (type == EventType.HUD_DISPLAY) {
            return HudDisplayEvent.fromJson(json);
        }
        if (type == EventType.CUSTOM) {
            return CustomConditionEvent.fromJson(json);
        }
        // A camera event without any structured key deliberately falls through to generic parsing
        // below.
        if (type == EventType.CAMERA && CameraEvent.isStructured(json)) {
            return CameraEvent.fromJson(json);
        }
        if (type == EventType.KEY) {
            return KeyBlockEvent.fromJson(json);
        }

        // A missing `enabled` means enabled. Only an explicit `false` disables the event.
        boolean enabled = !json.has("enabled") || json.get("enabled").getAsBoolean();
        String mainCommand = json.has("main_command") ? json.get("main_command").getAsString() : null;
        int repetitiveTime = json.has("repetitive_time") ? json.get("repetitive_time").getAsInt() : 200;

        // Top-level conditions
        List<Condition> conditions = new ArrayList<>();
        if (json.has("conditions") && json.get("conditions").isJsonArray()) {
            conditions = ConditionParser.parse(json.getAsJsonArray("conditions"));
        }
        List<String> callEvents = parseCallEvents(json);

        // Actions map
        Map<String, List<String>> actions = new LinkedHashMap<>();
        if (json.has("actions") && json.get("actions").isJsonObject()) {
            JsonObject actionsObj = json.getAsJsonObject("actions");
            // Groups keep their JSON order through the `LinkedHashMap`. A group whose value is not
            // an array is still stored, with an empty list.
            for (Map.Entry<String, JsonElement> entry : actionsObj.entrySet()) {
                List<String> list = new ArrayList<>();
                if (entry.getValue().isJsonArray()) {
                    for (JsonElement el : entry.getValue().getAsJsonArray()) {
                        list.add(el.getAsString());
                    }
                }
                actions.put(entry.getKey(), list);
            }
        }

        // Nested arguments
        List<CommandArgument> arguments = new ArrayList<>();
        if (json.has("arguments") && json.get("arguments").isJsonArray()) {
            for (JsonElement el : json.getAsJsonArray("arguments")) {
                if (el.isJsonObject()) {
                    arguments.add(CommandArgument.fromJson(el.getAsJsonObject()));
                }
            }
        }

        return new ConditionEvent(name, type, enabled, mainCommand, repetitiveTime, conditions, actions, callEvents, arguments);
    }

    protected static List<String> parseCallEvents(JsonObject json) {
        List<String> events = new ArrayList<>();
        // Every key starting with `call_event`, ignoring case, contributes names. For example,
        // both `call_event` and `Call_Events_2` are read, in the object's entry order.
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (!entry.getKey().toLowerCase(Locale.ROOT).startsWith("call_event")) {
                continue;
            }

            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }

            if (value.isJsonArray()) {
                for (JsonElement element : value.getAsJsonArray()) {
                    // Non-primitive array entries and blank names are skipped.
                    if (element.isJsonPrimitive()) {
                        String name = element.getAsString().trim();
                        if (!name.isEmpty()) {
                            events.add(name);
                        }
                    }
                }
                continue;
            }

            if (value.isJsonPrimitive()) {
                String raw = value.getAsString().trim();
                if (raw.isEmpty()) {
                    continue;
                }
                // A single string may list several names separated by `;` or `,`. For example, `a;
                // b ,c` gives `a`, `b` and `c`, and `a;;b` gives just `a` and `b`.
                for (String split : raw.split("\\s*[;,]\\s*")) {
                    String name = split.trim();
                    if (!name.isEmpty()) {
                        events.add(name);
                    }
                }
            }
        }
        // Returned immutable and possibly empty. Duplicate names are kept.
        return List.copyOf(events);
    }

    // ─── Accessors ───────────────────────────────────────────────────────────

    public String getName() {
        return name;
    }

    public String getMainCommand() {
        return mainCommand;
    }

    public int getRepetitiveTime() {
        // Clamped so callers never see zero or a negative value. For example, the 0 that
        // subclasses pass becomes 1.
        return Math.max(1, repetitiveTime);
    }

    public EventType getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public Map<String, List<String>> getActions() {
        return actions;
    }

    public List<String> getDefaultActions() {
        // A missing `default` group yields an immutable empty list rather than null.
        return actions.getOrDefault("default", Collections.emptyList());
    }

    public List<String> getCallEvents() {
        return callEvents;
    }

    public List<CommandArgument> getArguments() {
        return arguments;
    }
}
