// Stand-in for Minecraft's Font: every character advances a fixed width; nothing is drawn.
package net.minecraft.client.gui;

public class Font {
    /** Advance of one character, in GUI pixels. */
    public static final int ADVANCE = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * ADVANCE;
    }
}
