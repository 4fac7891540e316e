// Stand-in for Mod Menu's ModsScreen: the list of mods. Its configure button is the host-side call configure(modId):
// the mod's `modmenu` entrypoint (fabric.mod.json) makes the settings screen, opened with this list as its parent.
package com.terraformersmc.modmenu.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import standin.Agent;

public class ModsScreen extends Screen {
    private final Screen previousScreen;

    public ModsScreen(Screen previousScreen) {
        super(Component.literal("Mods"));
        this.previousScreen = previousScreen;
    }

    /** The host's side: the configure button of a mod; whether it has a settings screen. */
    public boolean configure(String modId) {
        for (JsonObject mod : Agent.MODS) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (!modId.equals(mod.get("id").getAsString()) || entrypoints == null || !entrypoints.has("modmenu")) continue;
            for (JsonElement entry : entrypoints.getAsJsonArray("modmenu")) {
                try {
                    ModMenuApi api = (ModMenuApi) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance();
                    Screen screen = api.getModConfigScreenFactory().create(this);
                    if (screen == null) continue;
                    minecraft.gui.setScreen(screen);
                    return true;
                } catch (ReflectiveOperationException broken) {
                    throw new IllegalStateException("Entrypoint " + entry + " cannot be made", broken);
                }
            }
        }
        return false;
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(previousScreen);
    }
}
