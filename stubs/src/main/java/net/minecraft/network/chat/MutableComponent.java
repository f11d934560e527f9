// Stand-in for the game's styleable text component; only the text is kept, styles don't change it.
package net.minecraft.network.chat;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final Supplier<String> text;

    MutableComponent(Supplier<String> text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text.get();
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    /**
     * Plain text here, where the game's toString gives a debug form.
     */
    @Override
    public String toString() {
        return getString();
    }
}
