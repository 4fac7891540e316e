// Stand-in for Fabric Loader's FabricLoader: the mods found by the stand-in agent, their entrypoints, the config and
// game folders.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import standin.Agent;

public final class FabricLoader {
    /** System property naming the config folder; tests point it at a temporary folder. */
    public static final String CONFIG_DIR_PROPERTY = "fabric.configDir";

    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Made on first use, as Fabric Loader does. */
    public Path getConfigDir() {
        Path dir = Path.of(System.getProperty(CONFIG_DIR_PROPERTY, "config")).toAbsolutePath();
        try {
            return Files.createDirectories(dir);
        } catch (IOException unwritable) {
            throw new UncheckedIOException(unwritable);
        }
    }

    /** The game folder: the config folder's parent, as in a game install. */
    public Path getGameDir() {
        return getConfigDir().getParent();
    }

    public boolean isModLoaded(String id) {
        return Agent.MODS.stream().anyMatch(mod -> id.equals(mod.get("id").getAsString()));
    }

    /** Each class named under {@code entrypoints.<key>} of every fabric.mod.json, made once, in mod order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (JsonObject mod : Agent.MODS) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                try {
                    found.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException broken) {
                    throw new IllegalStateException("Entrypoint " + name + " cannot be made", broken);
                }
            }
        }
        return found;
    }
}
