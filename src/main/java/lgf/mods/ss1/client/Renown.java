package lgf.mods.ss1.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Renown data, all read from resources:
 * <ul>
 *   <li>`renown/succes-qualites.json`: advancement id → {@link Quality};</li>
 *   <li>`renown/tiers.json`: tier id → colour, optional key count, and for each quality its renown;</li>
 *   <li>`renown/cles.json`: advancement id → key tier; ids naming an unknown tier are dropped.</li>
 * </ul>
 */
public final class Renown {

    /** Tier id of the legend tier. */
    public static final String LEGEND = "LEGEND";

    private static final Identifier QUALITIES = Identifier.fromNamespaceAndPath("ss1", "renown/succes-qualites.json");
    private static final Identifier TIERS = Identifier.fromNamespaceAndPath("ss1", "renown/tiers.json");
    private static final Identifier KEYS = Identifier.fromNamespaceAndPath("ss1", "renown/cles.json");

    private static Map<String, Quality> byId = Map.of();
    private static Map<String, String> keysById = Map.of();
    private static Map<String, Integer> tierColors = Map.of();
    private static Map<String, Integer> tierKeys = Map.of();
    /**
     * Indexed by Quality ordinal. The values are 0 until a load succeeds.
     */
    private static final int[] COLORS = new int[Quality.values().length];
    private static final int[] RENOWN = new int[Quality.values().length];

    private Renown() {}

    /**
     * Re-reads the three files from the current resources. Tiers first: qualities and
     * keys are only loaded when every quality has a complete tier entry.
     */
    public static void reload() {
        // Only these two maps are cleared. tierColors, tierKeys and the arrays keep their previous
        // values when tiers fail to load.
        byId = Map.of();
        keysById = Map.of();
        try {
            var rm = Minecraft.getInstance().getResourceManager();
            if (loadTiers(rm)) {
                loadQualities(rm);
                loadKeys(rm);
            }
            // else: incomplete tiers, qualities and keys stay empty.
        } catch (RuntimeException e) {
            // malformed data: the maps stay cleared.
        }
    }

    /** Quality of an advancement, or null. */
    public static Quality qualityOf(AdvancementHolder advancement) {
        // Ids are matched by their "namespace:path" string form.
        return byId.get(advancement.id().toString());
    }

    /** Key tier of an advancement, or null. */
    public static String keyTierOf(AdvancementHolder advancement) {
        return keysById.get(advancement.id().toString());
    }

    /** True if an advancement has a key tier. */
    public static boolean isKeyNode(AdvancementHolder advancement) {
        return keysById.containsKey(advancement.id().toString());
    }

    /** True for the {@link #LEGEND} tier. */
    public static boolean isLegend(String tier) {
        return LEGEND.equals(tier);
    }

    public static int color(Quality quality) {
        return COLORS[quality.ordinal()];
    }

    public static int renown(Quality quality) {
        return RENOWN[quality.ordinal()];
    }

    /** Colour of a tier, or -1 when unknown. */
    public static int keyColor(String tier) {
        // A tier coloured "FFFFFF" also yields -1 (0xFFFFFFFF), so -1 alone does not prove the
        // tier is unknown.
        return tierColors.getOrDefault(tier, -1);
    }

    /** Key count of a tier, or 0 when unknown. */
    public static int keyCount(String tier) {
        return tierKeys.getOrDefault(tier, 0);
    }

    private static boolean loadTiers(ResourceManager rm) {
        var root = read(rm, TIERS);
        if (root == null) return false;
        var colors = new HashMap<String, Integer>();
        var keys = new HashMap<String, Integer>();
        root.entrySet().forEach(e -> {
            // Non-object entries get no colour; if one is named after a quality, the check below
            // fails.
            if (!e.getValue().isJsonObject()) return;
            var tier = e.getValue().getAsJsonObject();
            // The hex string gets full alpha, so "FF8800" becomes 0xFFFF8800. A missing "color" or
            // bad hex throws, and reload's catch leaves everything empty.
            colors.put(e.getKey(), 0xFF000000 | Integer.parseInt(tier.get("color").getAsString(), 16));
            if (tier.has("keys")) keys.put(e.getKey(), tier.get("keys").getAsInt());
        });
        for (var quality : Quality.values()) {
            Integer rgb = colors.get(quality.name());
            var tier = root.getAsJsonObject(quality.name());
            // Returning here leaves the arrays already overwritten for the qualities checked so
            // far.
            if (rgb == null || tier == null || !tier.has("renown")) return false;
            COLORS[quality.ordinal()] = rgb;
            RENOWN[quality.ordinal()] = tier.get("renown").getAsInt();
        }
        tierColors = Map.copyOf(colors);
        tierKeys = Map.copyOf(keys);
        return true;
    }

    private static void loadQualities(ResourceManager rm) {
        var root = read(rm, QUALITIES);
        if (root == null) return;
        var map = new HashMap<String, Quality>();
        root.entrySet().forEach(entry -> {
            // Only unknown quality names are skipped. A non-string value throws past this catch
            // and aborts the whole reload.
            try { map.put(entry.getKey(), Quality.valueOf(entry.getValue().getAsString())); }
            catch (IllegalArgumentException ignored) {} // unknown quality: skipped
        });
        byId = Map.copyOf(map);
    }

    private static void loadKeys(ResourceManager rm) {
        var root = read(rm, KEYS);
        if (root == null) return;
        var map = new HashMap<String, String>();
        root.entrySet().forEach(entry -> {
            var tier = entry.getValue().getAsString();
            // This relies on loadTiers having already replaced tierColors, so keys must load after
            // tiers.
            if (tierColors.containsKey(tier)) map.put(entry.getKey(), tier); // unknown tier: dropped
        });
        keysById = Map.copyOf(map);
    }

    /** A resource as a JSON object, or null: missing file OR invalid JSON, same verdict. */
    private static JsonObject read(ResourceManager rm, Identifier id) {
        var file = rm.getResource(id);
        if (file.isEmpty()) return null;
        try (var reader = file.get().openAsReader()) {
            // A top-level value that is not an object throws here and also yields null.
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException | java.io.IOException e) {
            return null;
        }
    }
}
