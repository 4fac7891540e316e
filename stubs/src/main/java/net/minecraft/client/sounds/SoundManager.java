// Stand-in for Minecraft's SoundManager: plays a sound whose event the resources define (each namespace's
// assets/<ns>/sounds.json; the game's own minecraft sounds are taken as defined) as a "sound" op: its id, then
// x, y, z, volume, pitch. An undefined sound is not played, as in the game. Nothing is heard.
package net.minecraft.client.sounds;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;

import standin.Recorded;

public class SoundManager {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Map<String, Set<String>> defined = new HashMap<>();

    public void play(SoundInstance sound) {
        Identifier id = sound.getIdentifier();
        if (!id.getNamespace().equals("minecraft") && !defined(id.getNamespace()).contains(id.getPath())) {
            LOGGER.warn("Unable to play unknown soundEvent: {}", id);
            return;
        }
        Recorded.add("sound", id.toString(), sound.getX(), sound.getY(), sound.getZ(), sound.getVolume(), sound.getPitch());
    }

    private Set<String> defined(String namespace) {
        return defined.computeIfAbsent(namespace, ns -> {
            Set<String> events = new HashSet<>();
            try {
                Enumeration<URL> found = SoundManager.class.getClassLoader().getResources("assets/" + ns + "/sounds.json");
                while (found.hasMoreElements()) {
                    try (var reader = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        events.addAll(JsonParser.parseReader(reader).getAsJsonObject().keySet());
                    }
                }
            } catch (IOException unreadable) {
                throw new UncheckedIOException(unreadable);
            }
            return events;
        });
    }
}
