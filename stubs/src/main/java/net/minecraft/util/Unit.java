// Stand-in for Minecraft's Unit: the one value of a type with nothing to say.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
