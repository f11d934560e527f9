// Stand-in for the game's text component: literal or translated text, read as a plain string.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    // Translated through the en_us language files; %s placeholders take the arguments.
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(() -> {
            String text = Language.getInstance().getOrDefault(key);
            // String.format runs here, while the game's own parser takes only %s and %1$s forms.
            return args.length == 0 ? text : String.format(text, Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
        });
    }
}
