// Stand-in for Minecraft's I18n: en_us strings read from assets/<ns>/lang/en_us.json of every namespace in the packs
// and on the class path (a pack's strings over the class path's); read again when a pack is added.
package net.minecraft.client.resources.language;

import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class I18n {
    private static Map<String, String> strings;

    private I18n() {}

    private static synchronized Map<String, String> strings() {
        if (strings != null) return strings;
        strings = new HashMap<>();
        ResourceManager resources = Minecraft.getInstance().getResourceManager();
        try {
            for (String namespace : resources.getNamespaces()) {
                for (Resource file : resources.getResourceStack(Identifier.fromNamespaceAndPath(namespace, "lang/en_us.json"))) {
                    try (var reader = file.openAsReader()) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(entry -> strings.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            }
        } catch (java.io.IOException unreadable) {
            throw new java.io.UncheckedIOException(unreadable);
        }
        return strings;
    }

    /** The host's side: the packs changed, the strings are read again at the next use. */
    public static synchronized void reload() {
        strings = null;
    }

    public static boolean exists(String key) {
        return strings().containsKey(key);
    }

    /** The translation with %s / %1$s filled, or the key itself when there is none. */
    public static String get(String key, Object... args) {
        String pattern = strings().get(key);
        if (pattern == null) return key;
        try {
            return String.format(pattern, args);
        } catch (java.util.IllegalFormatException bad) {
            return pattern;
        }
    }
}
