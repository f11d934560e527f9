/*
 * Block item that places the Diggle egg block for one species. createEgg fills a stack that lacks
 * genetics by way of saveEggData, which writes custom data (species, genetics, optional owner), a
 * dye colour and the tooltip component. While the stack sits in a player's inventory on the
 * server, its owner is set to that player. On placement, the genetics and owner are read back and
 * handed to the egg block entity.
 */
package net.jaltalix.diggles.item;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.jaltalix.diggles.block.entity.DiggleEggBlockEntity;
import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.registry.DigglesBlocks;
import net.jaltalix.diggles.registry.DigglesItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class DiggleEggItem extends ItemNameBlockItem {
    /**
     * Fixed per item instance, and chooses which genetics createEgg generates and which species
     * the placed egg gets.
     */
    private final Diggle.Species species;

    public DiggleEggItem(Diggle.Species pSpecies) {
        // A stack size of one keeps each egg's own custom data on its own stack.
        super(DigglesBlocks.DIGGLE_EGG_BLOCK.get(), new Properties().stacksTo(1));
        species = pSpecies;
    }

    public boolean isFoil(ItemStack pStack) {
        // Fairy eggs are drawn with the enchantment glint.
        return this.species == Diggle.Species.FAIRY;
    }

    public boolean isEnchantable(ItemStack pStack) {
        return false;
    }

    public void verifyComponentsAfterLoad(ItemStack pStack) {
        super.verifyComponentsAfterLoad(pStack);
        // Stacks loaded without a "Genetics" entry get freshly generated data, while stacks that
        // already have one are left unchanged.
        createEgg(pStack);
    }

    public void appendHoverText(ItemStack pStack, Item.TooltipContext pTooltipContext, List<Component> pTooltipComponents, TooltipFlag pTooltipFlag) {
        super.appendHoverText(pStack, pTooltipContext, pTooltipComponents, pTooltipFlag);
        DiggleEggInfo diggleEggInfo = pStack.get(DigglesItems.DIGGLE_EGG_INFO.get());
        if (diggleEggInfo != null) {
            diggleEggInfo.addToTooltip(pTooltipContext, pTooltipComponents::add, pTooltipFlag);
        }
    }

    @Override
    public void onInventoryTick(ItemStack stack, Level level, Player player, int slotIndex, int selectedIndex) {
        super.onInventoryTick(stack, level, player, slotIndex, selectedIndex);
        // Ownership is written only on the server, and the updated component then reaches the
        // client.
        if (!level.isClientSide()) {
            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            // A stack with no custom data is skipped, so an owner can only be added after egg data
            // exists.
            if (data != null && !data.isEmpty()) {
                if (data.contains("Owner")) {
                    // getPlayerByUUID returns null when the stored owner is not in this level,
                    // which also counts as a mismatch. The owner therefore becomes whichever
                    // player last carried the egg.
                    if (level.getPlayerByUUID(data.copyTag().getUUID("Owner")) != player) {
                        CompoundTag tag = data.copyTag();
                        tag.putUUID("Owner", player.getUUID());
                        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                    }
                } else {
                    // No owner was stored yet, so the holder becomes the first one.
                    CompoundTag tag = data.copyTag();
                    tag.putUUID("Owner", player.getUUID());
                    stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                }
            }
        }
    }


    /**
     * Generates egg data only when the custom data is missing, empty or has no "Genetics" key, and
     * returns the same stack in every case. A stack whose item is not a DiggleEggItem is returned
     * untouched, and no owner is set on this path.
     */
    public static ItemStack createEgg(ItemStack pStack) {
        CustomData customData = pStack.get(DataComponents.CUSTOM_DATA);
        if (customData == null || customData.isEmpty() || !customData.contains("Genetics")) {
            if (pStack.getItem() instanceof DiggleEggItem diggleEggItem) {
                // A mutt egg crosses two randomly drawn parent species, each with freshly
                // generated species genetics, and takes its colour from the crossed genetics.
                // Every other species uses its own genetics and its fixed egg colour.
                if (diggleEggItem.species == Diggle.Species.MUTT) {
                    Diggle.Species father = Diggle.Species.getRandom();
                    Diggle.Species mother = Diggle.Species.getRandom();
                    Diggle.Genetics fatherGenetics = Diggle.Genetics.createSpecies(RandomSource.create(), father);
                    Diggle.Genetics motherGenetics = Diggle.Genetics.createSpecies(RandomSource.create(), mother);
                    Diggle.Genetics genetics = Diggle.Genetics.createMutt(RandomSource.create(), fatherGenetics, motherGenetics);
                    // Both parents, paired with their species, are passed so that the offspring's
                    // food items are drawn from them.
                    genetics.addFoodItems(Pair.of(father, fatherGenetics), Pair.of(mother, motherGenetics));
                    saveEggData(pStack, genetics.eggColor, diggleEggItem.species, genetics, null);
                } else {
                    saveEggData(pStack, diggleEggItem.species.getEggColor(), diggleEggItem.species, Diggle.Genetics.createSpecies(RandomSource.create(), diggleEggItem.species), null);
                }
            }
        }
        return pStack;
    }

    @Override
    protected boolean updateCustomBlockEntityTag(BlockPos pPos, Level pLevel, @Nullable Player pPlayer, ItemStack pStack, BlockState pState) {
        boolean updated = super.updateCustomBlockEntityTag(pPos, pLevel, pPlayer, pStack, pState);
        // Runs only on the server, and only when the placed block holds a DiggleEggBlockEntity.
        if (!pLevel.isClientSide() && pLevel.getBlockEntity(pPos) instanceof DiggleEggBlockEntity egg) {
            CustomData customData = pStack.get(DataComponents.CUSTOM_DATA);
            // A stack placed before any data was generated gets data now, so the read below always
            // has a tag to copy.
            if (customData == null || customData.isEmpty()) {
                createEgg(pStack);
                customData = pStack.get(DataComponents.CUSTOM_DATA);
            }
            CompoundTag tag = customData.copyTag();
            Diggle.Genetics genetics = new Diggle.Genetics(tag.getCompound("Genetics"));
            UUID owner = null;
            if (tag.contains("Owner")) {
                // The owner is absent unless onInventoryTick or a saveEggData call with an owner
                // stored one, and it is passed as null in that case.
                owner = tag.getUUID("Owner");
            }
            // The species comes from this item, not from the "Species" string stored in the tag.
            egg.createEgg(this.species, genetics, owner);
        }
        return updated;
    }

    public static ItemStack saveEggData(ItemStack pStack, int pEggColor, Diggle.Species pSpecies, Diggle.Genetics pGenetics, @Nullable UUID pOwner) {
        CompoundTag compoundTag = new CompoundTag();
        BlockItem.setBlockEntityData(pStack, DigglesBlocks.DIGGLE_EGG_BLOCK_ENTITY.get(), compoundTag);
        // The enum name is stored lowercased, so MUTT is stored as "mutt".
        compoundTag.putString("Species", pSpecies.name().toLowerCase(Locale.ROOT));
        pGenetics.save(compoundTag);
        if (pOwner != null) {
            compoundTag.putUUID("Owner", pOwner);
        }
        // Replaces any earlier custom data completely, including a previously stored owner when
        // pOwner is null.
        pStack.set(DataComponents.CUSTOM_DATA, CustomData.of(compoundTag));
        // The false flag hides the dye line in the tooltip.
        pStack.set(DataComponents.DYED_COLOR, new DyedItemColor(pEggColor, false));
        // Genetics are saved a second time into a fresh tag for the tooltip component, separate
        // from the custom data.
        pStack.set(DigglesItems.DIGGLE_EGG_INFO.get(), new DiggleEggInfo(pGenetics.save(new CompoundTag())));
        return pStack;
    }
}
