// Stand-in for NotEnoughAnimations' client mod: at the end of each client tick it asks its hand animations whether
// they apply to the local player, and records each change of the look-at-item animation as an "animation" op
// (notenoughanimations:look_at_item; 1 when it starts, 0 when it stops). Nothing is posed.
package dev.tr7zw.notenoughanimations;

import dev.tr7zw.notenoughanimations.access.PlayerData;
import dev.tr7zw.notenoughanimations.animations.hands.LookAtItemAnimation;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;

import standin.Recorded;

public class NEAnimationsLoader implements ClientModInitializer {
    private final LookAtItemAnimation lookAtItem = new LookAtItemAnimation();
    private final PlayerData playerData = new PlayerData() {};
    private boolean lookingAtItem;

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(this::animate);
    }

    private void animate(Minecraft minecraft) {
        boolean valid = minecraft.player != null && lookAtItem.isValid(minecraft.player, playerData);
        if (valid != lookingAtItem) Recorded.add("animation", "notenoughanimations:look_at_item", valid ? 1 : 0);
        lookingAtItem = valid;
    }
}
