/*
 * Item data component holding a genetics tag for an egg stack. It is saved to disk through CODEC,
 * sent to clients through STREAM_CODEC, and rendered as a tooltip heading followed by one line per
 * ability.
 */
package net.jaltalix.diggles.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Locale;
import java.util.function.Consumer;

import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipProvider;

public record DiggleEggInfo(CompoundTag geneticsTag) implements TooltipProvider {
    /**
     * The disk form is one field named geneticsTag holding the compound as is.
     */
    public static final Codec<DiggleEggInfo> CODEC = RecordCodecBuilder.create((instance) -> instance.group(CompoundTag.CODEC.fieldOf("geneticsTag").forGetter(DiggleEggInfo::geneticsTag)).apply(instance, DiggleEggInfo::new));
    /**
     * The network form writes the compound as a single NBT tag and wraps it back into the record
     * on read.
     */
    public static final StreamCodec<ByteBuf, DiggleEggInfo> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.COMPOUND_TAG, DiggleEggInfo::geneticsTag, DiggleEggInfo::new);


    public void addToTooltip(Item.TooltipContext pTooltipContext, Consumer<Component> pTooltipAdder, TooltipFlag pTooltipFlag) {
        pTooltipAdder.accept(Component.translatable("item.diggle.abilities").withStyle(ChatFormatting.AQUA));
        // getCompound yields an empty tag when the "Genetics" key is missing, so no exception is
        // thrown here.
        Diggle.Genetics genetics = new Diggle.Genetics(this.geneticsTag.getCompound("Genetics"));
        for (Diggle.Genetics.Abilities ability : genetics.abilities) {
            // Each ability's enum name is lowercased into a translation key, so a constant FOO
            // looks up diggle.abilities.foo.
            pTooltipAdder.accept(Component.translatable("diggle.abilities." + ability.name().toLowerCase(Locale.ROOT)).withStyle(ChatFormatting.DARK_AQUA, ChatFormatting.ITALIC));
        }
    }
}
