// Stand-in for Minecraft's MutableComponent: text plus appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public ComponentContents getContents() {
        return key != null ? new TranslatableContents(key, null, args) : new PlainTextContents.LiteralContents(literal);
    }

    /**
     * The stub sends the format through withColor; Minecraft applies it with Style.applyFormat,
     * which also sets bold, italic and the other non-colour formats.
     */
    public MutableComponent withStyle(ChatFormatting format) {
        return withStyle(current -> current.withColor(format));
    }

    public MutableComponent withColor(int color) {
        return withStyle(current -> current.withColor(color));
    }

    /**
     * Each sibling is copied here as well; Minecraft's copy puts the same sibling objects into a
     * new list.
     */
    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(literal, key, args);
        copy.style = style;
        siblings.forEach(sibling -> copy.append(sibling.copy()));
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder();
        if (literal != null) {
            text.append(literal);
        } else {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
            text.append(I18n.get(key, shown));
        }
        for (Component sibling : siblings) text.append(sibling.getString());
        return text.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent that && Objects.equals(literal, that.literal) && Objects.equals(key, that.key)
                && Arrays.equals(args, that.args) && style.equals(that.style) && siblings.equals(that.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
