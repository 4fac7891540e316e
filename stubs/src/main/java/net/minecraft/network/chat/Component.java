// Stand-in for Minecraft's Component: literal or translatable text, resolved through I18n.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    @Override
    String getString();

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
}
