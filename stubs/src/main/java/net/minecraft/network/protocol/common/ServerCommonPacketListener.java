// Stand-in for Minecraft's ServerCommonPacketListener: the server's handler of the common packets (the type only).
package net.minecraft.network.protocol.common;

public interface ServerCommonPacketListener {
}
