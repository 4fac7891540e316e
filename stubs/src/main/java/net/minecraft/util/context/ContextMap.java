// Stand-in for Minecraft's ContextMap: the values a lookup may read (the stand-in's slot displays read none).
package net.minecraft.util.context;

public final class ContextMap {
}
