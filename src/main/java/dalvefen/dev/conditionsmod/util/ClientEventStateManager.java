/*
 * Tracks, per player UUID, the name of the last camera event and the last key-blocking event
 * applied, so that those client effects can be rebuilt after a reload. The remember and clear
 * methods keep two concurrent maps current, and clearPlayer drops both entries. syncAfterReload
 * first snapshots both maps. It then sends reset payloads to each class_3222 from
 * method_3760().method_14571() and re-runs each remembered event that still resolves to an enabled
 * event of the right type. Last, it re-sends the HUD events that refresh on their own.
 */
package dalvefen.dev.conditionsmod.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.camera.CameraMode;
import dalvefen.dev.conditionsmod.event.CameraEvent;
import dalvefen.dev.conditionsmod.event.ConditionEvent;
import dalvefen.dev.conditionsmod.event.EventInvoker;
import dalvefen.dev.conditionsmod.event.EventRegistry;
import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.event.HudDisplayEvent;
import dalvefen.dev.conditionsmod.event.KeyBlockEvent;
import dalvefen.dev.conditionsmod.network.CameraPayload;
import dalvefen.dev.conditionsmod.network.HudPayload;
import dalvefen.dev.conditionsmod.network.KeyBlockPayload;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableReplacer;

public final class ClientEventStateManager {
    /**
     * Holds at most one event name per player UUID, and a newer remember call overwrites the older
     * name. Entries leave through the clear methods, or when reapplying finds the player or the
     * event gone.
     */
    private static final Map<UUID, String> ACTIVE_CAMERA_EVENTS = new ConcurrentHashMap<>();
    private static final Map<UUID, String> ACTIVE_KEY_EVENTS = new ConcurrentHashMap<>();

    private ClientEventStateManager() {}

    /**
     * A null player or a null or blank name is ignored, so the map never stores an empty event
     * name.
     */
    public static void rememberCameraEvent(class_3222 player, String eventName) {
        if (player == null || eventName == null || eventName.isBlank()) {
            return;
        }

        ACTIVE_CAMERA_EVENTS.put(player.method_5667(), eventName);
    }

    public static void clearCameraEvent(class_3222 player) {
        if (player == null) {
            return;
        }

        ACTIVE_CAMERA_EVENTS.remove(player.method_5667());
    }

    public static void rememberKeyEvent(class_3222 player, String eventName) {
        if (player == null || eventName == null || eventName.isBlank()) {
            return;
        }

        ACTIVE_KEY_EVENTS.put(player.method_5667(), eventName);
    }

    public static void clearKeyEvent(class_3222 player) {
        if (player == null) {
            return;
        }

        ACTIVE_KEY_EVENTS.remove(player.method_5667());
    }

    public static void clearPlayer(class_3222 player) {
        if (player == null) {
            return;
        }

        clearCameraEvent(player);
        clearKeyEvent(player);
    }

    public static void syncAfterReload(MinecraftServer server) {
        if (server == null) {
            return;
        }

        // Copies are taken first because the reapply steps remove stale entries from the live
        // maps. Walking the copies keeps the loop independent of those removals.
        Map<UUID, String> cameraSnapshot = new LinkedHashMap<>(ACTIVE_CAMERA_EVENTS);
        Map<UUID, String> keySnapshot = new LinkedHashMap<>(ACTIVE_KEY_EVENTS);

        // The resets go out before any reapply, so each client ends with only the states still
        // valid after the reload, not a mix of old and new ones.
        clearClientStates(server);
        reapplyCameraStates(server, cameraSnapshot);
        reapplyKeyStates(server, keySnapshot);
        refreshAutomaticHuds(server);
    }

    private static void clearClientStates(MinecraftServer server) {
        // Each reset payload is built once and reused for every player. sendIfSupported skips
        // clients that cannot receive a payload without warning them.
        HudPayload clearHudPayload = new HudPayload(HudPayload.CLEAR_ALL_EVENT_ID, "", "center", 0, false, 1.0f, "none", 0);
        CameraPayload clearCameraPayload = new CameraPayload(CameraMode.NONE, 0.0, 0.0, 0.0);
        KeyBlockPayload clearKeyPayload = new KeyBlockPayload(List.of(), List.of());

        for (class_3222 player : server.method_3760().method_14571()) {
            ClientFeatureSupport.sendIfSupported(player, clearHudPayload);
            ClientFeatureSupport.sendIfSupported(player, clearCameraPayload);
            ClientFeatureSupport.sendIfSupported(player, clearKeyPayload);
        }
    }

    private static void reapplyCameraStates(MinecraftServer server, Map<UUID, String> snapshot) {
        for (Map.Entry<UUID, String> entry : snapshot.entrySet()) {
            // A UUID that method_14602 no longer resolves is dropped from the live map, so a later
            // reload does not try it again.
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null) {
                ACTIVE_CAMERA_EVENTS.remove(entry.getKey());
                continue;
            }

            Optional<ConditionEvent> eventOpt = EventRegistry.getByName(entry.getValue());
            // The entry is also dropped when the name matches no event, the event is disabled, or
            // the name now belongs to an event that is not a CameraEvent. Only entries that
            // survive these checks are executed again.
            if (eventOpt.isEmpty() || !eventOpt.get().isEnabled() || !(eventOpt.get() instanceof CameraEvent cameraEvent)) {
                ACTIVE_CAMERA_EVENTS.remove(entry.getKey());
                continue;
            }

            VariableContext ctx = VariableContext.builder()
                .player(player)
                .server(server)
                .build();
            cameraEvent.executeForPlayer(player, ctx, false);
        }
    }

    private static void reapplyKeyStates(MinecraftServer server, Map<UUID, String> snapshot) {
        for (Map.Entry<UUID, String> entry : snapshot.entrySet()) {
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null) {
                ACTIVE_KEY_EVENTS.remove(entry.getKey());
                continue;
            }

            Optional<ConditionEvent> eventOpt = EventRegistry.getByName(entry.getValue());
            if (eventOpt.isEmpty() || !eventOpt.get().isEnabled() || !(eventOpt.get() instanceof KeyBlockEvent keyEvent)) {
                ACTIVE_KEY_EVENTS.remove(entry.getKey());
                continue;
            }

            keyEvent.executeForPlayer(player, false);
        }
    }

    private static void refreshAutomaticHuds(MinecraftServer server) {
        for (var event : EventRegistry.getEvents(EventType.HUD_DISPLAY)) {
            if (!event.isEnabled() || !(event instanceof HudDisplayEvent hud)) {
                continue;
            }

            // Only HUDs that refresh on their own are re-sent: those marked always on or with an
            // interval above zero. For example, always-on false with an interval of 0 is skipped.
            if (!hud.isAlwaysOn() && hud.getOnInterval() <= 0) {
                continue;
            }

            for (class_3222 player : server.method_3760().method_14571()) {
                VariableContext ctx = VariableContext.builder()
                    .player(player)
                    .server(server)
                    .build();

                // Conditions are checked per player because they are evaluated against that
                // player's context.
                if (EventInvoker.canExecuteConditions(hud, ctx)) {
                    sendHudSilently(hud, player, ctx);
                }
            }
        }
    }

    private static void sendHudSilently(HudDisplayEvent hud, class_3222 player, VariableContext ctx) {
        // Variables are replaced first and then every & becomes §, so an & coming from a replaced
        // variable value is converted too.
        String text = VariableReplacer.replace(hud.getText(), ctx).replace("&", "§");
        // The false flag sends without the missing-client warning, so players without the client
        // mod get no chat message during a reload.
        ClientFeatureSupport.send(
            player,
            new HudPayload(
                hud.getName(),
                text,
                hud.getPosition(),
                hud.getBgColor(),
                hud.isShowBackground(),
                hud.getScale(),
                hud.getAnimation(),
                hud.getDuration()
            ),
            false
        );
    }
}
