package dalvefen.dev.conditionsmod;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import dalvefen.dev.conditionsmod.api.ConditionsModInitializer;
import dalvefen.dev.conditionsmod.command.CDCommand;
import dalvefen.dev.conditionsmod.command.CommandRegistrar;
import dalvefen.dev.conditionsmod.config.ConfigManager;
import dalvefen.dev.conditionsmod.listener.ListenerManager;
import dalvefen.dev.conditionsmod.network.CameraPayload;
import dalvefen.dev.conditionsmod.network.HudPayload;
import dalvefen.dev.conditionsmod.network.KeyBlockPayload;
import dalvefen.dev.conditionsmod.servervariables.ServerVariableManager;
import dalvefen.dev.conditionsmod.util.DebugManager;

/**
 * Entry point of the ConditionsMod.
 *
 * <p>On {@link ModInitializer#onInitialize()} the mod:
 * <ol>
 *   <li>Registers networking payload types (S2C).</li>
 *   <li>Loads the server variables.</li>
 *   <li>Loads the configuration.</li>
 *   <li>Registers event listeners via {@link ListenerManager}.</li>
 *   <li>Calls the {@code conditionsmod} entrypoints of addon mods
 *       ({@link ConditionsModInitializer}).</li>
 *   <li>Registers the mod's commands.</li>
 *   <li>Stores the {@link MinecraftServer} reference once the server has started
 *       ({@link ServerLifecycleEvents#SERVER_STARTED}).</li>
 * </ol>
 */
public class Conditionsmod implements ModInitializer {

    /** Mod identifier used in logs and resource paths. */
    public static final String MOD_ID = "conditionsmod";

    /** Shared logger for all ConditionsMod components. */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Initialises the mod.
     */
    @Override
    public void onInitialize() {
        // ── Networking ──────────────────────────────────────────────
        PayloadTypeRegistry.playS2C().register(HudPayload.ID, HudPayload.CODEC);
        // Every S2C payload the actions send (HUD, camera, key blocker) is registered here during
        // initialisation, before any listener, addon or command could send one.
        PayloadTypeRegistry.playS2C().register(CameraPayload.ID, CameraPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(KeyBlockPayload.ID, KeyBlockPayload.CODEC);

        // ── Storage & config ────────────────────────────────────────
        ServerVariableManager.load();
        // Server variables load before the config, and both finish before listeners are registered
        // and addon entrypoints run, so those later steps see loaded data.
        ConfigManager.load();

        // ── Event listeners ─────────────────────────────────────────
        ListenerManager.register();

        // ── Addons ──────────────────────────────────────────────────
        FabricLoader.getInstance()
                .getEntrypoints(MOD_ID, ConditionsModInitializer.class)
                .forEach(ConditionsModInitializer::onConditionsModInitialize);

        // ── Commands ────────────────────────────────────────────────
        CommandRegistrationCallback.EVENT.register((dispatcher, access, env) -> {
            // This lambda runs when the callback fires, not during onInitialize. By then the addon
            // entrypoints above have already run. CDCommand is registered before whatever
            // CommandRegistrar holds.
            CDCommand.register(dispatcher);
            CommandRegistrar.registerAll(dispatcher);
        });

        // ── Server lifecycle: save reference ────────────────────────
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Both receive the server only after it has started, so nothing that runs earlier can
            // rely on this reference.
            CommandRegistrar.setServer(server);
            DebugManager.setServer(server);
        });

        LOGGER.info("ConditionsMod initialized!");
    }
}
