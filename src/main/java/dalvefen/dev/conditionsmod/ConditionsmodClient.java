package dalvefen.dev.conditionsmod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import dalvefen.dev.conditionsmod.client.camera.CameraController;
import dalvefen.dev.conditionsmod.client.hud.HudEntry;
import dalvefen.dev.conditionsmod.client.hud.HudRenderer;
import dalvefen.dev.conditionsmod.client.input.KeyBlockController;
import dalvefen.dev.conditionsmod.network.CameraPayload;
import dalvefen.dev.conditionsmod.network.HudPayload;
import dalvefen.dev.conditionsmod.network.KeyBlockPayload;

/**
 * Client entry point of the ConditionsMod.
 *
 * <p>On {@link ClientModInitializer#onInitializeClient()} the mod registers the receivers of the
 * payloads {@link Conditionsmod} registers (HUD, camera and key blocks), then the HUD renderer,
 * the camera controller and the key blocker.</p>
 */
public class ConditionsmodClient implements ClientModInitializer {

    /**
     * Initialises the client side of the mod.
     */
    @Override
    public void onInitializeClient() {
        // ── Networking ──────────────────────────────────────────────
        ClientPlayNetworking.registerGlobalReceiver(HudPayload.ID, (payload, context) -> {
            // The clear-all id removes every HUD instead of showing one.
            if (HudPayload.CLEAR_ALL_EVENT_ID.equals(payload.eventId())) {
                // The clear-all id takes priority over every other field; its text, position and
                // duration are never used.
                HudRenderer.clearAll();
                return;
            }
            // Every payload field is copied into the entry in the record's order, so a change to
            // HudPayload needs the same change here.
            HudRenderer.addHud(new HudEntry(payload.eventId(), payload.text(), payload.position(),
                    payload.bgColor(), payload.showBackground(), payload.scale(),
                    payload.animation(), payload.duration()));
        });
        // The camera and key controllers get the client from the receiver context instead of
        // looking it up themselves.
        ClientPlayNetworking.registerGlobalReceiver(CameraPayload.ID,
                (payload, context) -> CameraController.applyPayload(context.client(), payload));
        ClientPlayNetworking.registerGlobalReceiver(KeyBlockPayload.ID,
                (payload, context) -> KeyBlockController.applyPayload(context.client(), payload));

        // ── Client features ─────────────────────────────────────────
        HudRenderer.register();
        // Features are registered only after all three receivers, and both happen once, at client
        // start.
        CameraController.register();
        KeyBlockController.register();
    }
}
