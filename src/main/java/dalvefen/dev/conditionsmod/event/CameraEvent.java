/*
 * Describes a camera event that JSON configures and that sends a camera payload to target players.
 * The constructor fills in defaults when a field is missing. On execution, `%...%` placeholders in
 * the target and position are replaced, and the target resolves to a list of players. For each
 * player, `buildPayload` turns the mode into a payload, which `ClientFeatureSupport` sends. After
 * a successful send, the player's remembered camera event is recorded, or cleared for the reset
 * mode.
 */
package dalvefen.dev.conditionsmod.event;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.camera.CameraMode;
import dalvefen.dev.conditionsmod.condition.Condition;
import dalvefen.dev.conditionsmod.condition.ConditionParser;
import dalvefen.dev.conditionsmod.network.CameraPayload;
import dalvefen.dev.conditionsmod.util.ClientEventStateManager;
import dalvefen.dev.conditionsmod.util.ClientFeatureSupport;
import dalvefen.dev.conditionsmod.util.ClientTargetResolver;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableReplacer;

/**
 * Event that applies camera behavior through the Conditions Mod client payload.
 */
public class CameraEvent extends ConditionEvent {

    /**
     * Mode keyword as written in JSON. It is matched case-insensitively in `buildPayload`, and an
     * unknown keyword sends nothing.
     */
    private final String mode;
    /**
     * Target spec that may contain placeholders. Only `execute` uses it, because
     * `executeForPlayer` receives its player directly.
     */
    private final String target;
    /**
     * Three whitespace-separated coordinates. They are used only by the block modes.
     */
    private final String blockPosition;

    public CameraEvent(String name, boolean enabled, String mode, String target, String blockPosition,
                       List<Condition> conditions, List<String> callEvents) {
        // A camera event has no main command, repetitive time or command arguments. Its only
        // behavior is the payload, so it gets an empty action map and empty argument list.
        super(name, EventType.CAMERA, enabled, null, 0, conditions, Collections.emptyMap(), callEvents, Collections.emptyList());
        // A null value falls back to the same default `fromJson` uses, so events built directly
        // behave like events parsed from JSON.
        this.mode = mode == null ? "2d" : mode.trim();
        this.target = target == null ? "%player%" : target.trim();
        this.blockPosition = blockPosition == null ? "~ ~5 ~" : blockPosition.trim();
    }

    /**
     * `ConditionEvent.fromJson` uses this check to pick this class. A camera-type event with none
     * of these four keys is parsed as a generic event instead and runs its actions.
     */
    public static boolean isStructured(JsonObject json) {
        return json.has("mode")
            || json.has("target")
            || json.has("block_position")
            || json.has("position");
    }

    public static CameraEvent fromJson(JsonObject json) {
        String name = json.has("name") ? json.get("name").getAsString() : "unnamed";
        boolean enabled = !json.has("enabled") || json.get("enabled").getAsBoolean();
        String mode = json.has("mode") ? json.get("mode").getAsString() : "2d";
        String target = json.has("target") ? json.get("target").getAsString() : "%player%";
        // `block_position` takes precedence over the alias `position` when both are present.
        String blockPosition = json.has("block_position")
            ? json.get("block_position").getAsString()
            : json.has("position") ? json.get("position").getAsString() : "~ ~5 ~";

        List<Condition> conditions = new ArrayList<>();
        if (json.has("conditions") && json.get("conditions").isJsonArray()) {
            conditions = ConditionParser.parse(json.getAsJsonArray("conditions"));
        }

        List<String> callEvents = parseCallEvents(json);

        return new CameraEvent(name, enabled, mode, target, blockPosition, conditions, callEvents);
    }

    /**
     * The target and position are resolved once, before the loop, so every resolved player shares
     * the same position spec. Relative `~` coordinates are still resolved per player in
     * `buildBlockPayload`.
     */
    public void execute(VariableContext ctx) {
        String resolvedTarget = VariableReplacer.replace(target, ctx);
        String resolvedPosition = VariableReplacer.replace(blockPosition, ctx);

        for (class_3222 player : ClientTargetResolver.resolveTargets(resolvedTarget, ctx)) {
            applyToPlayer(player, resolvedPosition, true);
        }
    }

    /**
     * Targets only the given player and ignores the configured target. When
     * `warnIfMissingClientMod` is false, the send skips the warning for clients without the mod.
     */
    public void executeForPlayer(class_3222 player, VariableContext ctx, boolean warnIfMissingClientMod) {
        if (player == null) {
            return;
        }

        String resolvedPosition = VariableReplacer.replace(blockPosition, ctx);
        applyToPlayer(player, resolvedPosition, warnIfMissingClientMod);
    }

    private CameraPayload buildPayload(class_3222 player, String positionSpec) {
        // Lower-casing lets `2D`, `RPG` and `Block` match. `reset` and `none` are synonyms, as are
        // `block` and `setblock`.
        String normalizedMode = mode.trim().toLowerCase();
        return switch (normalizedMode) {
            case "2d" -> new CameraPayload(CameraMode.TWO_D, 0D, 0D, 0D);
            case "rpg" -> new CameraPayload(CameraMode.RPG, 0D, 0D, 0D);
            case "reset", "none" -> new CameraPayload(CameraMode.NONE, 0D, 0D, 0D);
            case "block", "setblock" -> buildBlockPayload(player, positionSpec);
            default -> null;
        };
    }

    private CameraPayload buildBlockPayload(class_3222 player, String positionSpec) {
        // Splitting on runs of whitespace turns the default `~ ~5 ~` into `~`, `~5` and `~`.
        // Tokens past the third are ignored.
        String[] coordinates = positionSpec.trim().split("\\s+");
        // A spec such as `~ ~5` has too few coordinates, so no payload is built and nothing is
        // sent.
        if (coordinates.length < 3) {
            return null;
        }

        try {
            class_243 position = ClientTargetResolver.resolvePosition(coordinates[0], coordinates[1], coordinates[2], player);
            // The three components of the resolved position are passed to the payload in the order
            // read here.
            return new CameraPayload(CameraMode.BLOCK, position.field_1352, position.field_1351, position.field_1350);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private void applyToPlayer(class_3222 player, String resolvedPosition, boolean warnIfMissingClientMod) {
        CameraPayload payload = buildPayload(player, resolvedPosition);
        if (payload == null) {
            return;
        }

        // When the send does not go through, the remembered state is left untouched, so it keeps
        // matching what the client last received.
        if (!ClientFeatureSupport.send(player, payload, warnIfMissingClientMod)) {
            return;
        }

        // A reset payload forgets the player's camera event. Any other mode records this event's
        // name as the player's active camera event.
        if (payload.mode() == CameraMode.NONE) {
            ClientEventStateManager.clearCameraEvent(player);
            return;
        }
        ClientEventStateManager.rememberCameraEvent(player, getName());
    }
}
