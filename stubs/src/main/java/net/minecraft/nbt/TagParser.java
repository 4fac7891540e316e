// Stand-in for Minecraft's TagParser: SNBT text to NBT. Compounds, lists (typed arrays [B;..], [I;..], [L;..] are
// read as lists), quoted and bare strings, and numbers: a whole number is an int (a long with L), one with a
// fraction, an exponent or an f/d suffix a double; true and false are 1 and 0.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class TagParser {
    private final String text;
    private int at;

    private TagParser(String text) {
        this.text = text;
    }

    /** The whole text must be one compound. */
    public static CompoundTag parseCompoundFully(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(text);
        CompoundTag tag = parser.compound();
        parser.skipSpace();
        if (parser.at < text.length()) throw parser.error("Trailing data");
        return tag;
    }

    private Tag value() throws CommandSyntaxException {
        skipSpace();
        if (peek() == '{') return compound();
        if (peek() == '[') return list();
        if (peek() == '"' || peek() == '\'') return StringTag.valueOf(quoted());
        String word = bare();
        if (word.isEmpty()) throw error("Expected value");
        return scalar(word);
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skipSpace();
        if (peek() == '}') {
            at++;
            return tag;
        }
        do {
            skipSpace();
            String key = peek() == '"' || peek() == '\'' ? quoted() : bare();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.put(key, value());
            skipSpace();
        } while (consume(','));
        expect('}');
        return tag;
    }

    private ListTag list() throws CommandSyntaxException {
        expect('[');
        ListTag list = new ListTag();
        skipSpace();
        if (at + 1 < text.length() && text.charAt(at + 1) == ';' && "BIL".indexOf(peek()) >= 0) at += 2;
        skipSpace();
        if (peek() == ']') {
            at++;
            return list;
        }
        do {
            list.add(value());
            skipSpace();
        } while (consume(','));
        expect(']');
        return list;
    }

    private static Tag scalar(String word) {
        // Int tags here; Minecraft parses true and false as byte tags.
        if (word.equals("true")) return new IntTag(1);
        if (word.equals("false")) return new IntTag(0);
        try {
            char suffix = Character.toLowerCase(word.charAt(word.length() - 1));
            // A b or s suffix is dropped and the number is read as an int, so 3b gives an int tag
            // 3, where Minecraft gives a byte tag for 3b and a short tag for 3s.
            String digits = "bslfd".indexOf(suffix) >= 0 ? word.substring(0, word.length() - 1) : word;
            if (suffix == 'f' || suffix == 'd' || digits.contains(".") || digits.contains("e") || digits.contains("E"))
                return new DoubleTag(Double.parseDouble(digits));
            if (suffix == 'l') return new LongTag(Long.parseLong(digits));
            return new IntTag(Integer.parseInt(digits));
        } catch (NumberFormatException notANumber) {
            return StringTag.valueOf(word);
        }
    }

    private String quoted() throws CommandSyntaxException {
        char quote = text.charAt(at++);
        StringBuilder out = new StringBuilder();
        while (at < text.length()) {
            char c = text.charAt(at++);
            if (c == quote) return out.toString();
            if (c == '\\' && at < text.length()) c = text.charAt(at++);
            out.append(c);
        }
        throw error("Unclosed quoted string");
    }

    /**
     * Character.isLetterOrDigit also accepts non-ASCII letters and digits, while Minecraft's
     * unquoted strings allow only ASCII letters, digits and _-.+.
     */
    private String bare() {
        int start = at;
        while (at < text.length() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) at++;
        return text.substring(start, at);
    }

    private char peek() {
        return at < text.length() ? text.charAt(at) : '\0';
    }

    private boolean consume(char c) {
        skipSpace();
        if (peek() != c) return false;
        at++;
        return true;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!consume(c)) throw error("Expected '" + c + "'");
    }

    private void skipSpace() {
        while (at < text.length() && Character.isWhitespace(peek())) at++;
    }

    private CommandSyntaxException error(String what) {
        return new CommandSyntaxException(what + " at position " + at + ": " + text);
    }
}
