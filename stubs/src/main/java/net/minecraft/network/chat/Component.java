// Stand-in for Minecraft's Component: literal or translatable text, resolved through I18n.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    @Override
    String getString();

    /** A new component with the same text, style and siblings. */
    MutableComponent copy();

    /**
     * Drops all styling to Style.EMPTY, where vanilla keeps the text's styles.
     */
    default FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.forward(getString(), Style.EMPTY);
    }

    static MutableComponent empty() {
        return literal("");
    }
    ComponentContents getContents();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** The name of the key bound to a key mapping; the stand-in binds none by name, so it reads as the mapping's
     *  translated name, as vanilla shows a mapping it does not know. */
    static MutableComponent keybind(String name) {
        return translatable(name);
    }
}
