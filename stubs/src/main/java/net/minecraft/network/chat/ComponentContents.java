// Stand-in for Minecraft's ComponentContents: what a component holds (literal text, a translation key).
package net.minecraft.network.chat;

public interface ComponentContents {}
