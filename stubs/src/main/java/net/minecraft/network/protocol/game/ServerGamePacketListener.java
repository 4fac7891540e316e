// Stand-in for Minecraft's ServerGamePacketListener: the server's side of the game packets.
package net.minecraft.network.protocol.game;

public interface ServerGamePacketListener {
}
