// Stand-in for Minecraft's I18n: en_us strings read from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.client.resources.language;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class I18n {
    private static Map<String, String> strings;

    private I18n() {}

    private static synchronized Map<String, String> strings() {
        if (strings != null) return strings;
        strings = new HashMap<>();
        try {
            for (String namespace : new String[]{"minecraft", "lgf", "lgf-ss1", "ss1"}) {
                Enumeration<URL> found = I18n.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
                while (found.hasMoreElements()) {
                    try (var reader = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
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
