// Stand-in for the game's SNBT parser: reads the text form of compounds, lists, strings and numbers.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class TagParser {
    public static final Codec<CompoundTag> AS_CODEC = Codec.STRING.comapFlatMap(s -> {
        try {
            return DataResult.success(parseTag(s));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Bad SNBT: " + s);
        }
    }, CompoundTag::toString);
    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    public static CompoundTag parseTag(String text) {
        TagParser parser = new TagParser(text);
        if (parser.value() instanceof CompoundTag tag && parser.peek() == 0) return tag;
        throw new IllegalArgumentException("Not a compound: " + text);
    }

    private char peek() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    // Steps over c if it comes next.
    private boolean skip(char c) {
        boolean found = peek() == c;
        if (found) pos++;
        return found;
    }

    private Tag value() {
        if (skip('{')) {
            CompoundTag tag = new CompoundTag();
            while (!skip('}')) {
                String key = word();
                if (!skip(':')) throw new IllegalArgumentException("Expected ':' at " + pos);
                tag.put(key, value());
                skip(',');
            }
            return tag;
        }
        if (skip('[')) {
            ListTag list = new ListTag();
            while (!skip(']')) {
                list.add(value());
                skip(',');
            }
            return list;
        }
        char c = peek();
        String word = word();
        return c == '"' || c == '\'' ? StringTag.valueOf(word) : scalar(word);
    }

    private String word() {
        StringBuilder b = new StringBuilder();
        char q = peek();
        if (q == '"' || q == '\'') {
            while (text.charAt(++pos) != q) b.append(text.charAt(pos) == '\\' ? text.charAt(++pos) : text.charAt(pos));
            pos++;
        } else {
            while (pos < text.length() && "{}[]:,\"' \t\n".indexOf(text.charAt(pos)) < 0) b.append(text.charAt(pos++));
            if (b.isEmpty()) throw new IllegalArgumentException("Expected a value at " + pos);
        }
        return b.toString();
    }

    private static Tag scalar(String t) {
        String n = t.substring(0, t.length() - 1);
        try {
            // Only b, l, f and d suffixes are known here; the game also reads s as a short and
            // [I;, [B; and [L; typed arrays, which come out here as strings inside a plain list.
            return switch (Character.toLowerCase(t.charAt(t.length() - 1))) {
                case 'b' -> ByteTag.valueOf(Byte.parseByte(n));
                case 'l' -> LongTag.valueOf(Long.parseLong(n));
                case 'f' -> FloatTag.valueOf(Float.parseFloat(n));
                case 'd' -> DoubleTag.valueOf(Double.parseDouble(n));
                default -> t.contains(".") ? DoubleTag.valueOf(Double.parseDouble(t)) : IntTag.valueOf(Integer.parseInt(t));
            };
        } catch (NumberFormatException e) {
            return t.equals("true") || t.equals("false") ? ByteTag.valueOf((byte) (t.equals("true") ? 1 : 0)) : StringTag.valueOf(t);
        }
    }
}
