/*
 * Turns a criterion key and its advancement path into a display Component. of tries an
 * advancement-scoped translation first, and resolve then tries registry names. After that come
 * derived keys for enchantment levels, villager professions with biomes and armor trims, then a
 * list of conventional translation keys. If nothing matches, fallback title-cases the key's path.
 * Each stage returns the first hit, checked through I18n.exists or the built-in registries, so the
 * result depends on the loaded language and registries. Only constant tables are held.
 */
package lgf.mods.ss1.client;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Client-side display names for SS1 criteria, resolved in order: advancement-scoped
 * translation → registered name (entity/item/block) → derived translation keys
 * (enchantment levels, villager professions, armor trims, other conventional keys)
 * → prettified key. Keys ending in {@code _mob} are also tried without that suffix.
 */
public final class CriterionLabels {

    private CriterionLabels() {}

    /**
     * Never returns null, because fallback always yields a literal. Example: key
     * "minecraft:zombie" with advPath "story/kill" checks
     * "lgf-ss1.criterion.story.kill.minecraft:zombie".
     */
    public static Component of(String key, String advPath) {
        // scoped wording first: `lgf-ss1.criterion.<advPath with / → .>.<key>`
        var scoped = "lgf-ss1.criterion." + advPath.replace('/', '.') + "." + key;
        if (I18n.exists(scoped)) return Component.translatable(scoped);
        var resolved = resolve(key);
        return resolved != null ? resolved : Component.literal(fallback(key));
    }

    /** The resolved name without the fallback prettification, or null. */
    private static Component resolve(String key) {
        // Keys that fail to parse return null here, and of then falls through to fallback.
        var id = Identifier.tryParse(key);
        if (id == null) return null;
        var name = lookup(id);
        if (name != null) return name;
        var ns = id.getNamespace();
        var p = id.getPath();
        if (p.endsWith("_mob")) {
            // Cutting 4 characters drops "_mob", so "minecraft:zombie_mob" is looked up as
            // "minecraft:zombie".
            name = lookup(Identifier.fromNamespaceAndPath(ns, p.substring(0, p.length() - 4)));
            if (name != null) return name;
        }
        // leveled enchantments: split a digit suffix into a Roman numeral.
        name = enchantLevel(ns, p);
        if (name != null) return name;
        // profession in a biome: "<profession>_<biome>".
        name = professionBiome(ns, p);
        if (name != null) return name;
        // "<pattern>_armor_trim".
        name = armorTrim(ns, p);
        if (name != null) return name;
        // first existing conventional translation key.
        return Stream.of("lgf-ss1.criterion." + p, "biome." + ns + "." + p, "effect." + ns + "." + p,
                        "enchantment." + ns + "." + p, "color." + ns + "." + p, "entity." + ns + ".villager." + p,
                        "entity." + ns + ".villager." + p.replace("_", ""), "painting." + ns + "." + p + ".title",
                        "instrument." + ns + "." + p + "_goat_horn", "item." + ns + ".potion.effect." + p,
                        "item." + ns + ".tipped_arrow.effect." + p, "filled_map." + p)
                .filter(I18n::exists).map(Component::translatable).findFirst().orElse(null);
    }

    /**
     * Covers levels 1 to 10, indexed by level - 1.
     */
    private static final String[] ROMAN = { "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X" };

    private static Component enchantLevel(String ns, String p) {
        // Example: "sharpness5" scans back to cut 9, checks "enchantment.minecraft.sharpness", and
        // appends " V". A level of 0 or above 10 is appended as digits. An all-digit path (cut 0)
        // or a path with no trailing digit returns null.
        var cut = p.length();
        while (cut > 0 && Character.isDigit(p.charAt(cut - 1))) cut--;
        if (cut == 0 || cut == p.length()) return null;
        var key = "enchantment." + ns + "." + p.substring(0, cut);
        if (!I18n.exists(key)) return null;
        var level = Integer.parseInt(p.substring(cut));
        return Component.translatable(key).append(" " + (level >= 1 && level <= ROMAN.length ? ROMAN[level - 1] : Integer.toString(level)));
    }

    /** Villager biome suffixes mapped to biome ids. */
    private static final Map<String, String> VILLAGER_BIOME = Map.ofEntries(
            Map.entry("plains", "plains"), Map.entry("desert", "desert"),
            Map.entry("savanna", "savanna"), Map.entry("taiga", "taiga"),
            Map.entry("jungle", "jungle"), Map.entry("swamp", "swamp"),
            Map.entry("snow", "snowy_plains"));

    /**
     * Splits at the last underscore. "leather_worker_snow" gives profession "leather_worker" and
     * biome "snowy_plains", and renders as "<profession> (<biome>)". The biome key's existence is
     * not checked.
     */
    private static Component professionBiome(String ns, String p) {
        var split = p.lastIndexOf('_');
        if (split < 0) return null;
        var biome = VILLAGER_BIOME.get(p.substring(split + 1));
        if (biome == null) return null;
        var prof = p.substring(0, split);
        var key = "entity." + ns + ".villager." + prof;
        if (!I18n.exists(key)) key = "entity." + ns + ".villager." + prof.replace("_", ""); // leather_worker
        if (!I18n.exists(key)) return null;
        return Component.translatable(key)
                .append(" (").append(Component.translatable("biome." + ns + "." + biome)).append(")");
    }

    private static Component armorTrim(String ns, String p) {
        if (!p.endsWith("_armor_trim")) return null;
        // Example: "coast_armor_trim" checks "trim_pattern.minecraft.coast".
        var key = "trim_pattern." + ns + "." + p.substring(0, p.length() - "_armor_trim".length());
        return I18n.exists(key) ? Component.translatable(key) : null;
    }

    /**
     * Entity is checked before item, and item before block, so an id present in several registries
     * gets the entity name.
     */
    private static Component lookup(Identifier id) {
        if (BuiltInRegistries.ENTITY_TYPE.containsKey(id)) return BuiltInRegistries.ENTITY_TYPE.getValue(id).getDescription();
        if (BuiltInRegistries.ITEM.containsKey(id)) return Component.translatable(BuiltInRegistries.ITEM.getValue(id).getDescriptionId());
        if (BuiltInRegistries.BLOCK.containsKey(id)) return BuiltInRegistries.BLOCK.getValue(id).getName();
        return null;
    }

    private static String fallback(String key) {
        // Works on the raw key, so unparseable keys are handled too. With no colon, indexOf gives
        // -1 and the whole key is kept. "minecraft:iron_golem_mob" becomes "Iron Golem", and empty
        // words from repeated underscores are dropped.
        var path = key.substring(key.indexOf(':') + 1);
        if (path.endsWith("_mob")) path = path.substring(0, path.length() - 4);
        return Arrays.stream(path.split("_"))
                .filter(word -> !word.isEmpty())
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" "));
    }
}
