// Stand-in for Minecraft's Packet: a game packet, for the listener type T that handles it.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
