/*
 * Holds one node of a custom command's argument tree, built recursively from JSON. Each node keeps
 * its type, its own conditions, the actions of its `default` group and its child nodes. Nodes are
 * immutable after construction, but the lists are returned exactly as stored.
 */
package dalvefen.dev.conditionsmod.event;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import dalvefen.dev.conditionsmod.condition.Condition;
import dalvefen.dev.conditionsmod.condition.ConditionParser;

/**
 * Represents a single argument node in a custom command definition.
 *
 * <p>The argument type defaults to <b>literal</b> when not given.
 *
 * <p>Each argument node has:
 * <ul>
 *   <li>Optional {@code conditions}.</li>
 *   <li>Optional {@code actions}, of which the {@code default} group is kept.</li>
 *   <li>Optional {@code arguments} - nested child nodes.</li>
 * </ul>
 */
public class CommandArgument {

    /**
     * Name from JSON, or `arg` when absent.
     */
    private final String name;
    /**
     * Always lower case, so type comparisons such as `isLiteral` are case-insensitive.
     */
    private final String argType;
    /**
     * Parsed condition entries. The list is empty when JSON gives none.
     */
    private final List<Condition> conditions;
    /** Actions of the default group. */
    private final List<String> defaultActions;
    /**
     * Nested nodes in JSON order. The list is empty for a leaf.
     */
    private final List<CommandArgument> children;

    public CommandArgument(String name, String argType,
                           List<Condition> conditions,
                           List<String> defaultActions,
                           List<CommandArgument> children) {
        this.name = name;
        // A null type becomes `literal`. `fromJson` already supplies `literal` when the key is
        // missing, so this covers direct construction.
        this.argType = argType != null ? argType.toLowerCase() : "literal";
        this.conditions = conditions;
        this.defaultActions = defaultActions;
        this.children = children;
    }

    // ── Factory ──────────────────────────────────────────────────────────────

    public static CommandArgument fromJson(JsonObject json) {
        String name = json.has("name") ? json.get("name").getAsString() : "arg";
        String argType = json.has("arg_type") ? json.get("arg_type").getAsString() : "literal";

        List<Condition> conditions = new ArrayList<>();
        if (json.has("conditions") && json.get("conditions").isJsonArray()) {
            conditions = ConditionParser.parse(json.getAsJsonArray("conditions"));
        }

        // Only the `default` group under `actions` is read. Other groups, or an `actions` value
        // that is not an object, leave this list empty.
        List<String> actions = new ArrayList<>();
        if (json.has("actions") && json.get("actions").isJsonObject()) {
            JsonObject actObj = json.getAsJsonObject("actions");
            if (actObj.has("default") && actObj.get("default").isJsonArray()) {
                for (JsonElement el : actObj.getAsJsonArray("default")) {
                    // Each entry is read as a string, so a non-string entry such as an object
                    // stops parsing here with a Gson exception.
                    actions.add(el.getAsString());
                }
            }
        }

        List<CommandArgument> children = new ArrayList<>();
        if (json.has("arguments") && json.get("arguments").isJsonArray()) {
            // Recurses once per nested level, with no depth limit beyond the JSON itself.
            for (JsonElement el : json.getAsJsonArray("arguments")) {
                // Array entries that are not objects are skipped silently.
                if (el.isJsonObject()) {
                    children.add(CommandArgument.fromJson(el.getAsJsonObject()));
                }
            }
        }

        return new CommandArgument(name, argType, conditions, actions, children);
    }

    // ── Accessors ────────────────────────────────────────────────────────────

    public String getName() {
        return name;
    }

    public String getArgType() {
        return argType;
    }

    /**
     * Compares against the lower-cased type, so an `arg_type` of `LITERAL` also counts as literal.
     */
    public boolean isLiteral() {
        return "literal".equals(argType);
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public List<String> getDefaultActions() {
        return defaultActions;
    }

    public List<CommandArgument> getChildren() {
        return children;
    }
}
