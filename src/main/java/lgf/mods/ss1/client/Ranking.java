package lgf.mods.ss1.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.UUID;

import lgf.mods.ss1.LGFSS1Client;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.resources.Identifier;

/**
 * Le mode classement : un clic droit sur une bulle lui donne sa qualité.
 * Les choix vivent dans {@code config/lgf-ss1/classement.json}, qui n'est lu
 * que pour le compte classeur.
 *
 * <p>Format : {@code entrees.<id de l'avancement>} = {@code {onglet, cible,
 * qualite, statut}}.
 */
public final class Ranking {

    private static final String FILE = "classement.json";
    private static final String DIR = "lgf-ss1";
    private static final String TRAITE = "traite";
    private static final String CIBLE_CLES = "cles";

    /** Le seul compte qui classe. */
    private static final UUID CLASSEUR = UUID.fromString("00000000-0000-4000-8000-000000000001");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** null tant qu'aucune liste n'est lisible : le mode classement éteint. */
    private static JsonObject root;
    private static JsonObject entries;

    private Ranking() {}

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(DIR).resolve(FILE);
    }

    private static UUID profileId() {
        User user = Minecraft.getInstance().getUser();
        return user == null ? null : user.getProfileId();
    }

    /**
     * Lit la liste, seulement si elle est là et si c'est le classeur qui
     * se connecte. Pour tout autre compte, le mode reste éteint.
     */
    public static void reload() {
        root = null;
        entries = null;
        Path path = file();
        if (!Files.isRegularFile(path)) {
            return;
        }
        if (!CLASSEUR.equals(profileId())) {
            LGFSS1Client.LOGGER.info("{} present mais ce compte ne classe pas, mode classement inactif", FILE);
            return;
        }
        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonObject parsed = JsonParser.parseReader(reader).getAsJsonObject();
            JsonElement list = parsed.get("entrees");
            if (list == null || !list.isJsonObject()) {
                LGFSS1Client.LOGGER.warn("{} : pas d'objet 'entrees', mode classement inactif", FILE);
                return;
            }
            root = parsed;
            entries = list.getAsJsonObject();
            LGFSS1Client.LOGGER.info("Mode classement : {} entrees, {} a checker", total(), remainingTotal());
        } catch (Exception e) {
            LGFSS1Client.LOGGER.warn("{} illisible ({}), mode classement inactif", FILE, e.toString());
        }
    }

    public static boolean active() {
        return entries != null && entries.size() > 0;
    }

    private static JsonObject entry(AdvancementHolder holder) {
        if (entries == null) {
            return null;
        }
        JsonElement found = entries.get(holder.id().toString());
        return found != null && found.isJsonObject() ? found.getAsJsonObject() : null;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Présente dans la liste, tranchée ou non. */
    public static boolean listed(AdvancementHolder holder) {
        return entry(holder) != null;
    }

    /** A checker : dans la liste et pas encore traitée. */
    public static boolean pending(AdvancementHolder holder) {
        JsonObject found = entry(holder);
        return found != null && !TRAITE.equals(str(found, "statut"));
    }

    /** La qualité notée pour cette bulle, ou null. */
    public static Quality choiceOf(AdvancementHolder holder) {
        JsonObject found = entry(holder);
        if (found == null) {
            return null;
        }
        String name = str(found, "qualite");
        if (name == null) {
            return null;
        }
        try {
            return Quality.valueOf(name);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * La qualité qui fixe la couleur de la bulle : la notée s'il y en
     * a une, sinon celle du référentiel, sinon celle de la clé.
     */
    public static Quality qualityOf(AdvancementHolder holder) {
        Quality choice = choiceOf(holder);
        if (choice != null) {
            return choice;
        }
        Quality referentiel = Renown.qualityOf(holder);
        if (referentiel != null) {
            return referentiel;
        }
        String tier = Renown.keyTierOf(holder);
        if (tier == null) {
            return null;
        }
        try {
            return Quality.valueOf(tier);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Les qualités proposées au clic droit : toutes pour une cible "cles",
     * sinon la paire liée au type d'avancement.
     */
    public static Quality[] choicesFor(AdvancementHolder holder, AdvancementType type) {
        JsonObject found = entry(holder);
        return found != null && CIBLE_CLES.equals(str(found, "cible"))
                ? Quality.values() : Quality.pairOf(type);
    }

    /** Note la qualité et le statut, puis écrit aussitôt. */
    public static void choose(AdvancementHolder holder, Quality quality) {
        JsonObject found = entry(holder);
        if (found == null) {
            return;
        }
        found.addProperty("qualite", quality.name());
        found.addProperty("statut", TRAITE);
        save();
    }

    public static int remaining(Identifier tabRoot) {
        return count(tabRoot.toString());
    }

    public static int remainingTotal() {
        return count(null);
    }

    private static int count(String tabRoot) {
        if (entries == null) {
            return 0;
        }
        int pending = 0;
        for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
            if (!entry.getValue().isJsonObject()) {
                continue;
            }
            JsonObject object = entry.getValue().getAsJsonObject();
            if (TRAITE.equals(str(object, "statut"))
                    || (tabRoot != null && !tabRoot.equals(str(object, "onglet")))) {
                continue;
            }
            pending++;
        }
        return pending;
    }

    public static int total() {
        return entries == null ? 0 : entries.size();
    }

    public static int done() {
        return total() - remainingTotal();
    }

    /** Écrit dans un fichier temporaire puis le met en place. */
    private static void save() {
        Path path = file();
        try {
            Files.createDirectories(path.getParent());
            Path temp = path.resolveSibling(FILE + ".tmp");
            Files.writeString(temp, GSON.toJson(root), StandardCharsets.UTF_8);
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            LGFSS1Client.LOGGER.error("Ecriture de {} impossible : {}", FILE, e.toString());
        }
    }
}
