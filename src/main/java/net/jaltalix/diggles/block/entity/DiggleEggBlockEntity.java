/*
 * Holds a Diggle egg's species, genetics, egg colour and optional owner on the block. Each
 * accessor first reads the block entity's CUSTOM_DATA component and, if that read throws, falls
 * back to the fields createEgg set. Saving, the client update tag and saveToItem all go through
 * these accessors, so readable component data takes precedence over the fields.
 */
package net.jaltalix.diggles.block.entity;

import java.util.Locale;
import java.util.UUID;

import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.item.DiggleEggItem;
import net.jaltalix.diggles.registry.DigglesBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class DiggleEggBlockEntity extends BlockEntity {
    private Diggle.Species species;
    private Diggle.Genetics genetics;
    private int eggColor;
    @Nullable
    private UUID owner;

    public DiggleEggBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(DigglesBlocks.DIGGLE_EGG_BLOCK_ENTITY.get(), pPos, pBlockState);
    }

    /**
     * eggColor is copied from the given genetics here so it can serve as the fallback if genetics
     * later cannot be read.
     */
    public void createEgg(Diggle.Species species, Diggle.Genetics genetics, @Nullable UUID owner) {
        this.species = species;
        this.genetics = genetics;
        this.eggColor = genetics.eggColor;
        this.owner = owner;
    }

    @Nullable
    public UUID owner() {
        // With no component, get returns null and copyTag throws, which lands in the fallback; any
        // other exception while reading Owner does the same.
        try {
            return this.components().get(DataComponents.CUSTOM_DATA).copyTag().getUUID("Owner");
        } catch (Exception e) {
            return this.owner;
        }
    }

    public Diggle.Genetics genetics() {
        try {
            return new Diggle.Genetics(this.components().get(DataComponents.CUSTOM_DATA).copyTag().getCompound("Genetics"));
        } catch (Exception e) {
            return this.genetics;
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider pRegistries) {
        CompoundTag compoundTag = new CompoundTag();
        this.saveAdditional(compoundTag, pRegistries);
        return compoundTag;
    }

    public Diggle.Species species() {
        try {
            // Species is stored lowercase, so it is upper-cased with Locale.ROOT before valueOf;
            // an empty or unknown name throws and falls back to the field.
            return Diggle.Species.valueOf(this.components().get(DataComponents.CUSTOM_DATA).copyTag().getString("Species").toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            return this.species;
        }
    }

    public int getEggColor() {
        try {
            // genetics() already has its own fallback; this catch covers a null result there by
            // returning the eggColor field.
            return this.genetics().eggColor;
        } catch (Exception e) {
            return this.eggColor;
        }
    }

    public void saveToItem(ItemStack stack, HolderLookup.Provider pRegistries) {
        // The stack's block entity data is reset to an empty tag, and the egg details are written
        // through DiggleEggItem.saveEggData instead.
        BlockItem.setBlockEntityData(stack, this.getType(), new CompoundTag());
        DiggleEggItem.saveEggData(stack, this.getEggColor(), this.species(), this.genetics(), this.owner());
    }

    @Override
    protected void loadAdditional(CompoundTag pTag, HolderLookup.Provider pRegistries) {
        super.loadAdditional(pTag, pRegistries);
        this.createEgg(Diggle.Species.valueOf(pTag.getString("Species").toUpperCase(Locale.ROOT)), new Diggle.Genetics(pTag.getCompound("Genetics")), pTag.contains("Owner") ? pTag.getUUID("Owner") : null);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider pRegistries) {
        super.saveAdditional(tag, pRegistries);
        tag.putString("Species", this.species().name().toLowerCase(Locale.ROOT));
        this.genetics().save(tag);
        // Owner is written only when one exists, so loadAdditional's contains check finds no key
        // for an unowned egg and passes null.
        UUID owner = this.owner();
        if (owner != null) {
            tag.putUUID("Owner", owner);
        }
    }
}
