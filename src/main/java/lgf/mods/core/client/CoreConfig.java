package lgf.mods.core.client;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;

/**
 * This client's LGF settings, one flat object in {@code config/lgf.json}: flags and strings by key. A missing,
 * unreadable or mistyped entry reads as the caller's default; every change is written at once.
 */
public final class CoreConfig {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("lgf.json");

    private static JsonObject root;

    private CoreConfig() {}

    public static synchronized boolean flag(String key, boolean fallback) {
        JsonElement value = root().get(key);
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean() ? value.getAsBoolean() : fallback;
    }

    public static synchronized void setFlag(String key, boolean value) {
        root().addProperty(key, value);
        save();
    }

    public static synchronized String string(String key, String fallback) {
        JsonElement value = root().get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : fallback;
    }

    public static synchronized void set(String key, String value) {
        root().addProperty(key, value);
        save();
    }

    private static JsonObject root() {
        if (root == null) root = read();
        return root;
    }

    private static JsonObject read() {
        if (!Files.isRegularFile(FILE)) return new JsonObject();
        try (Reader reader = Files.newBufferedReader(FILE)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | RuntimeException unreadable) {
            // An unreadable file counts as empty; the next change rewrites it.
            LOGGER.warn("[lgf] {} unreadable", FILE, unreadable);
            return new JsonObject();
        }
    }

    private static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(root, writer);
            }
        } catch (IOException unwritable) {
            // The setting holds for this session only.
            LOGGER.warn("[lgf] {} not written", FILE, unwritable);
        }
    }
}
