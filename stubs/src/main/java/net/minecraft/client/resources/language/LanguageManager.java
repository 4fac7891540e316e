// Stand-in for Minecraft's LanguageManager: the language the player chose (the stand-in's strings are en_us).
package net.minecraft.client.resources.language;

public class LanguageManager {
    private final String selected = "en_us";

    public String getSelected() {
        // Always en_us, whatever the player chose, unlike the game.
        return selected;
    }
}
