// Stand-in for Minecraft's LocalPlayer: the player this client controls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

import standin.Recorded;

public class LocalPlayer extends AbstractClientPlayer {
    /** The connection this player plays through. */
    public final ClientPacketListener connection = new ClientPacketListener();

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public void tick() {
        // Unlike the game's, sends no movement to the server.
        super.tick();
    }

    /** Shown in this client's chat (recorded as "chat"). */
    public void sendSystemMessage(Component message) {
        Recorded.add("chat", message.getString());
    }
}
