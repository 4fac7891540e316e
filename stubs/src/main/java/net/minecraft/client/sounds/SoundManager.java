// Stand-in for Minecraft's SoundManager: each sound played is recorded (kind "sound"); nothing is heard.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

import standin.Recorded;

public class SoundManager {
    public void play(SoundInstance sound) {
        Recorded.add("sound", sound.getIdentifier().toString(), sound.getVolume(), sound.getPitch());
    }
}
