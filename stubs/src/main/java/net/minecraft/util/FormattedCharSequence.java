// Stand-in for Minecraft's FormattedCharSequence: styled characters handed one by one to a sink.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); ) {
                int codepoint = text.codePointAt(i);
                if (!sink.accept(i, style, codepoint)) return false;
                i += Character.charCount(codepoint);
            }
            return true;
        };
    }
}
