/*
 * Loads condition events from the JSON files in a conditions folder into the event registry,
 * replacing whatever was registered before. The no-argument reload then refreshes commands from
 * the new registry, and the server variant also syncs client event state afterwards.
 */
package dalvefen.dev.conditionsmod.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.command.CommandRegistrar;
import dalvefen.dev.conditionsmod.event.ConditionEvent;
import dalvefen.dev.conditionsmod.event.EventRegistry;
import dalvefen.dev.conditionsmod.util.ClientEventStateManager;

public class ConfigManager {

    /**
     * On a client the folder is under the config directory, otherwise under the game directory; it
     * is resolved once, when the class loads.
     */
    private static final Path CONDITIONS_FOLDER = FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT
            ? FabricLoader.getInstance().getConfigDir().resolve("conditions")
            : FabricLoader.getInstance().getGameDir().resolve("conditions");

    public static void load() {
        // Clearing first means each load replaces the previous set instead of adding duplicates;
        // if every file fails, the registry ends up empty.
        EventRegistry.clear();
        int loaded = 0;

        for (JsonObject json : JsonLoader.loadAll(CONDITIONS_FOLDER)) {
            try {
                // If the file has an "events" array, treat it as a collection
                if (json.has("events") && json.get("events").isJsonArray()) {
                    for (JsonElement el : json.getAsJsonArray("events")) {
                        if (el.isJsonObject()) {
                            EventRegistry.register(ConditionEvent.fromJson(el.getAsJsonObject()));
                            loaded++;
                        }
                    }
                } else {
                    EventRegistry.register(ConditionEvent.fromJson(json));
                    loaded++;
                }
            } catch (Exception e) {
                System.err.println("[ConditionsMod] Failed to load event: " + e.getMessage());
            }
        }

        System.out.println("[ConditionsMod] Loaded " + loaded + " event(s).");
    }

    public static void reload() {
        load();
        // Commands are refreshed after load so they see the newly registered events.
        CommandRegistrar.reloadAll();
    }

    public static void reload(MinecraftServer server) {
        reload();
        ClientEventStateManager.syncAfterReload(server);
    }

    public static Path getConditionsFolder() { return CONDITIONS_FOLDER; }
}
