/*
 * Describes an event triggered by an arbitrary event object whose class name is configured in
 * JSON. `fromJson` reads `custom_event_data` for the class name, a method path to the player, and
 * method paths whose results become variables. It also reads conditions and named action groups
 * like a generic event. `CustomEventDispatcher` consumes the stored fields reflectively when a
 * matching object is fired.
 */
package dalvefen.dev.conditionsmod.event;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dalvefen.dev.conditionsmod.condition.Condition;
import dalvefen.dev.conditionsmod.condition.ConditionParser;

/**
 * Represents a JSON-defined event triggered by event objects of a configured class.
 */
public class CustomConditionEvent extends ConditionEvent {

    /**
     * Compared with the fired object's class name and superclass names. A blank value never
     * matches.
     */
    private final String eventClass;
    /**
     * Dotted method path, such as `getPlayer()`, that is evaluated on the fired object to find the
     * player. Blank means no player lookup.
     */
    private final String playerVariable;
    private final List<CapturedVariable> capturedVariables;

    /**
     * One capture, pairing a placeholder name with a dotted chain of no-argument method calls that
     * is evaluated on the fired object.
     */
    public record CapturedVariable(String variable, String methodPath) {
    }

    public CustomConditionEvent(String name, boolean enabled, String eventClass, String playerVariable,
                                List<CapturedVariable> capturedVariables,
                                List<Condition> conditions, Map<String, List<String>> actions,
                                List<String> callEvents) {
        // Custom events carry no main command, repetitive time or argument tree.
        super(name, EventType.CUSTOM, enabled, null, 0, conditions, actions, callEvents, List.of());
        this.eventClass = eventClass;
        this.playerVariable = playerVariable;
        this.capturedVariables = List.copyOf(capturedVariables);
    }

    public static CustomConditionEvent fromJson(JsonObject json) {
        String name = json.has("name") ? json.get("name").getAsString() : "unnamed";
        boolean enabled = !json.has("enabled") || json.get("enabled").getAsBoolean();
        // A missing or non-object `custom_event_data` becomes an empty object. The event then has
        // a blank class name and never fires.
        JsonObject data = json.has("custom_event_data") && json.get("custom_event_data").isJsonObject()
            ? json.getAsJsonObject("custom_event_data")
            : new JsonObject();

        String eventClass = data.has("event") ? data.get("event").getAsString() : "";
        String playerVariable = data.has("player_variable") ? data.get("player_variable").getAsString() : "";

        List<CapturedVariable> captures = new ArrayList<>();
        if (data.has("variables_to_capture") && data.get("variables_to_capture").isJsonArray()) {
            for (JsonElement element : data.getAsJsonArray("variables_to_capture")) {
                String raw = element.getAsString();
                // The entry is split at its first `;` only. For example,
                // `%pos%;getPos().toString()` gives the variable `%pos%` and the path
                // `getPos().toString()`. An entry without `;` is dropped.
                String[] parts = raw.split(";", 2);
                if (parts.length == 2) {
                    captures.add(new CapturedVariable(parts[0].trim(), parts[1].trim()));
                }
            }
        }

        List<Condition> conditions = new ArrayList<>();
        if (json.has("conditions") && json.get("conditions").isJsonArray()) {
            conditions = ConditionParser.parse(json.getAsJsonArray("conditions"));
        }

        // Action groups are parsed the same way as in `ConditionEvent.fromJson`, keeping JSON
        // order and giving an empty list for a non-array value.
        Map<String, List<String>> actions = new LinkedHashMap<>();
        if (json.has("actions") && json.get("actions").isJsonObject()) {
            JsonObject actionsObj = json.getAsJsonObject("actions");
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

        return new CustomConditionEvent(name, enabled, eventClass, playerVariable, captures, conditions, actions, parseCallEvents(json));
    }

    public String getEventClass() {
        return eventClass;
    }

    public String getPlayerVariable() {
        return playerVariable;
    }

    public List<CapturedVariable> getCapturedVariables() {
        return capturedVariables;
    }
}
