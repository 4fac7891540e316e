package lgf.mods.ss1.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.util.Mth;

import org.slf4j.Logger;

/**
 * Lumière propre à la mythique, selon l'équipement.
 *
 * Les niveaux se lisent dans le fichier commun {@code config/lgf-ss1.json},
 * sous la clé "mythic-light". Si la section manque ou n'a pas exactement
 * ses six clés, elle est réécrite avec les valeurs ci-dessous.
 */
public final class MythicLightConfig {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String SECTION = "mythic-light";
    private static final Path FILE =
            FabricLoader.getInstance().getConfigDir().resolve("lgf-ss1.json");

    /** Clés attendues dans la section. */
    private static final Set<String> KEYS =
            Set.of("hand", "armor-piece", "chest", "trinket", "mount", "max");

    /** Item mythique tenu en main. */
    public static int hand = 7;

    /** Une pièce d'armure mythique. */
    public static int armorPiece = 4;

    /** Le plastron mythique. */
    public static int chest = 6;

    /** Un trinket mythique. */
    public static int trinket = 3;

    /** La monture mythique. */
    public static int mount = 8;

    /**
     * Plafond de lumière du joueur. Limite dure : 15.
     */
    public static int max = 14;

    static {
        load();
    }

    private MythicLightConfig() {}

    /** Force le chargement de la classe. */
    public static void init() {}

    private static void load() {
        JsonObject section = read();
        if (section == null || !section.keySet().equals(KEYS)) {
            write();
            return;
        }
        hand = Mth.clamp(readInt(section, "hand", hand), 0, 15);
        armorPiece = Mth.clamp(readInt(section, "armor-piece", armorPiece), 0, 15);
        chest = Mth.clamp(readInt(section, "chest", chest), 0, 15);
        trinket = Mth.clamp(readInt(section, "trinket", trinket), 0, 15);
        mount = Mth.clamp(readInt(section, "mount", mount), 0, 15);
        max = Mth.clamp(readInt(section, "max", max), 0, 15);
    }

    private static JsonObject read() {
        if (!Files.isRegularFile(FILE)) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(FILE)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            return root.has(SECTION) && root.get(SECTION).isJsonObject()
                    ? root.getAsJsonObject(SECTION) : null;
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("[lgf-ss1] {} illisible, réglages par défaut de la lumière mythique", FILE, e);
            return null;
        }
    }

    /** Réécrit la section en gardant les autres clés du fichier. */
    private static void write() {
        JsonObject root = new JsonObject();
        if (Files.isRegularFile(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE)) {
                root = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("[lgf-ss1] {} illisible, il est réécrit", FILE, e);
                root = new JsonObject();
            }
        }
        JsonObject section = new JsonObject();
        section.addProperty("hand", hand);
        section.addProperty("armor-piece", armorPiece);
        section.addProperty("chest", chest);
        section.addProperty("trinket", trinket);
        section.addProperty("mount", mount);
        section.addProperty("max", max);
        root.add(SECTION, section);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                gson.toJson(root, writer);
            }
        } catch (IOException e) {
            LOGGER.warn("[lgf-ss1] {} pas écrit, réglages par défaut de la lumière mythique", FILE, e);
        }
    }

    /** Numérique tolérant : une valeur invalide retombe sur la valeur par défaut. */
    private static int readInt(JsonObject section, String key, int fallback) {
        try {
            return section.has(key) ? section.get(key).getAsInt() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
