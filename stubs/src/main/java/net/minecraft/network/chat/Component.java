// Stand-in for Minecraft's Component: literal or translatable text, resolved through I18n.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    @Override
    String getString();

    static MutableComponent empty() {
        return literal("");
    }
    ComponentContents getContents();

    /** The text as a sequence of characters (the stand-in keeps no per-character style). */
    default FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.forward(getString(), Style.EMPTY);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
