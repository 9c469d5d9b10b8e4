// Stand-in for Fabric Loader (not the loader itself): only what conditionsmod and the host stand-in call.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Reads every {@code fabric.mod.json} on the class path and makes the entrypoints they name.
 * The game folder is the setting {@code host.gameDir} (default {@code run}); the side is
 * {@code CLIENT} when the setting {@code host.client} is true.
 */
public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private final Path gameDir = Path.of(System.getProperty("host.gameDir", "run")).toAbsolutePath();
    private final EnvType side = Boolean.getBoolean("host.client") ? EnvType.CLIENT : EnvType.SERVER;
    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoaderImpl() {
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public EnvType getEnvironmentType() {
        return side;
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has(key)) {
                continue;
            }
            for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                // Only a plain class name is read here, unlike Fabric Loader, which also takes
                // Class::member references and an adapter.
                String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                try {
                    entrypoints.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + className + " of " + mod.get("id"), e);
                }
            }
        }
        return entrypoints;
    }
}
