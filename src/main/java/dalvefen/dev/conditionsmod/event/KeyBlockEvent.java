/*
 * Sets which keyboard keys and mouse buttons are blocked on a player's client. fromJson first
 * decides whether the event is ON or OFF, resolves input names to codes only when it is ON, and
 * builds the event. execute replaces variables in the target, resolves the matching players and
 * applies the event to each of them; executeForPlayer applies it to one given player. Applying
 * sends a payload, and only when the send succeeds does it record or clear the player's key-event
 * state.
 */
package dalvefen.dev.conditionsmod.event;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.condition.Condition;
import dalvefen.dev.conditionsmod.condition.ConditionParser;
import dalvefen.dev.conditionsmod.network.KeyBlockPayload;
import dalvefen.dev.conditionsmod.util.ClientEventStateManager;
import dalvefen.dev.conditionsmod.util.ClientFeatureSupport;
import dalvefen.dev.conditionsmod.util.ClientTargetResolver;
import dalvefen.dev.conditionsmod.util.InputBlockSupport;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableReplacer;

public class KeyBlockEvent extends ConditionEvent {
    private final String target;
    private final boolean active;
    private final List<Integer> blockedKeys;
    private final List<Integer> blockedMouseButtons;

    public KeyBlockEvent(String name, boolean enabled, String target, boolean active,
            List<Integer> blockedKeys, List<Integer> blockedMouseButtons,
            List<Condition> conditions, List<String> callEvents) {
        super(name, EventType.KEY, enabled, null, 0, conditions, Collections.emptyMap(),
                callEvents, Collections.emptyList());
        // A null target becomes "%player%"; any other target is trimmed.
        this.target = target == null ? "%player%" : target.trim();
        this.active = active;
        // List.copyOf stores unmodifiable copies, and it throws if a list or any element is null.
        this.blockedKeys = List.copyOf(blockedKeys);
        this.blockedMouseButtons = List.copyOf(blockedMouseButtons);
    }

    public static KeyBlockEvent fromJson(JsonObject json) {
        String name = json.has("name") ? json.get("name").getAsString() : "unnamed";
        boolean enabled = !json.has("enabled") || json.get("enabled").getAsBoolean();
        String target = json.has("target") ? json.get("target").getAsString() : "%player%";

        String state = resolveState(json);
        // Every state other than "OFF", including the default "ON", counts as active.
        boolean active = !"OFF".equals(state);

        // Key and mouse names can each come from any of four key spellings.
        List<String> keyNames = InputBlockSupport.parseInputNames(json, "Key", "key", "keys", "Keys");
        List<String> mouseNames = InputBlockSupport.parseInputNames(json, "Mouse", "mouse", "mouse_buttons", "MouseButtons");

        List<Condition> conditions = new ArrayList<>();
        if (json.has("conditions") && json.get("conditions").isJsonArray()) {
            conditions = ConditionParser.parse(json.getAsJsonArray("conditions"));
        }
        List<String> callEvents = parseCallEvents(json);

        // When the event is OFF, no names are resolved and both lists are empty.
        return new KeyBlockEvent(name, enabled, target, active,
                active ? InputBlockSupport.resolveKeyCodes(keyNames) : List.of(),
                active ? InputBlockSupport.resolveMouseButtons(mouseNames) : List.of(),
                conditions, callEvents);
    }

    public void execute(VariableContext ctx) {
        String resolvedTarget = VariableReplacer.replace(target, ctx);
        for (class_3222 player : ClientTargetResolver.resolveTargets(resolvedTarget, ctx)) {
            // This path always asks for a warning when the player lacks the client mod.
            applyToPlayer(player, true);
        }
    }

    public void executeForPlayer(class_3222 player, boolean warnIfMissingClientMod) {
        if (player == null) {
            return;
        }
        applyToPlayer(player, warnIfMissingClientMod);
    }

    /**
     * First checks the dedicated state fields, in order, and takes the first primitive value that
     * normalizes to ON or OFF. After that it checks the key and mouse fields themselves. For
     * example, {"mode":"maybe","Key":"off"} skips mode, because "maybe" is not a toggle, and
     * returns OFF from Key. If nothing matches, the state is ON.
     */
    private static String resolveState(JsonObject json) {
        for (String fieldName : List.of("state", "State", "mode", "Mode", "key_state", "key_mode")) {
            if (!json.has(fieldName) || !json.get(fieldName).isJsonPrimitive()) {
                continue;
            }
            String normalized = normalizeToggle(json.get(fieldName).getAsString());
            if (normalized != null) {
                return normalized;
            }
        }

        for (String fieldName : List.of("Key", "key", "keys", "Keys", "Mouse", "mouse", "mouse_buttons", "MouseButtons")) {
            if (!json.has(fieldName) || !json.get(fieldName).isJsonPrimitive()) {
                continue;
            }
            String normalized = normalizeToggle(json.get(fieldName).getAsString());
            if (normalized != null) {
                return normalized;
            }
        }

        return "ON";
    }

    /**
     * Trims the value and upper-cases it with Locale.ROOT, so " off " gives "OFF"; any value other
     * than ON or OFF gives null.
     */
    private static String normalizeToggle(String raw) {
        if (raw == null) {
            return null;
        }

        String normalized = raw.trim().toUpperCase(Locale.ROOT);
        if (!"ON".equals(normalized) && !"OFF".equals(normalized)) {
            return null;
        }
        return normalized;
    }

    private void applyToPlayer(class_3222 player, boolean warnIfMissingClientMod) {
        // An inactive event sends empty lists even if the constructor was given non-empty ones.
        KeyBlockPayload payload = active
                ? new KeyBlockPayload(blockedKeys, blockedMouseButtons)
                : new KeyBlockPayload(List.of(), List.of());
        // When the send fails, the player's remembered key state is left unchanged.
        if (!ClientFeatureSupport.send(player, payload, warnIfMissingClientMod)) {
            return;
        }

        if (active) {
            // Stores this event's name for the player. Turning the event OFF clears the player's
            // key state whichever event set it.
            ClientEventStateManager.rememberKeyEvent(player, getName());
        } else {
            ClientEventStateManager.clearKeyEvent(player);
        }
    }
}
