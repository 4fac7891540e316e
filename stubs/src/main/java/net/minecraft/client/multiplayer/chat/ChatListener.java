// Stand-in for Minecraft's ChatListener: a system message from the server goes to the action bar or the chat
// (recorded as "chat"); Fabric API's receive event hears every one.
package net.minecraft.client.multiplayer.chat;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import standin.Recorded;

public class ChatListener {
    private final Minecraft minecraft;

    public ChatListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void handleSystemMessage(Component message, boolean overlay) {
        if (overlay) minecraft.gui.hud.setOverlayMessage(message, false);
        else Recorded.add("chat", message.getString());
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, overlay);
    }
}
