// Stand-in for Minecraft's Overlay: a screen-wide overlay such as the loading overlay, shown over the game.
package net.minecraft.client.gui.screens;

public abstract class Overlay {}
