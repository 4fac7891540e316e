// Stand-in for Fabric Loader's FabricLoader: the mods found by the stand-in agent (and Sodium when a system property
// declares it), their entrypoints, the config and game folders.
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

    /** System property declaring the stand-in Sodium, as a player with Sodium in the mods folder: {@code -Dstandin.sodium=true}. */
    public static final String SODIUM_PROPERTY = "standin.sodium";

    private static final FabricLoader INSTANCE = new FabricLoader();

    /** The mod list is complete once first asked for: the agent's mods, and Sodium if the property says so. */
    private FabricLoader() {
        if (Boolean.getBoolean(SODIUM_PROPERTY)) {
            JsonObject sodium = new JsonObject();
            sodium.addProperty("id", "sodium");
            sodium.addProperty("name", "Sodium (stand-in)");
            Agent.MODS.add(sodium);
        }
    }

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
