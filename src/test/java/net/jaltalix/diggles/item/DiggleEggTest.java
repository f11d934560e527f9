/*
 * Exercises the mod's diggle egg items on a flat test world. An egg from the creative tab is
 * carried, placed and hatched. Eggs are also checked when placed straight away, when made as
 * random mutts, and after a save and load through the item codecs. The tests check that ownership
 * follows whoever carries the egg, and that the client tint and tooltip come from the egg's
 * components. The load and data helpers let each test read the custom data tag where Owner,
 * Species and Genetics are kept. An Owner is only checked after a tick with the egg in a player's
 * inventory.
 */
package net.jaltalix.diggles.item;

import static net.jaltalix.diggles.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.jaltalix.diggles.Configs;
import net.jaltalix.diggles.block.DiggleEggBlock;
import net.jaltalix.diggles.block.entity.DiggleEggBlockEntity;
import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.registry.DigglesItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

class DiggleEggTest {
    static { assertNotNull(LOADER); }

    /** The stack as the server gets it: written by the sender and loaded through the item's codecs. */
    private static ItemStack load(ItemStack stack) {
        ServerLevel level = flatWorld();
        // Saving with the level's registries and parsing back runs every component codec both
        // ways, so a bare egg comes back with the Species, Genetics, colour and info that
        // loadedEggGetsGeneticsOnlyWhenItHasNone expects.
        return ItemStack.parseOptional(level.registryAccess(), (CompoundTag) stack.save(level.registryAccess()));
    }

    private static CompoundTag data(ItemStack stack) {
        // copyTag hands back a copy, so tests read without changing the stack; a stack with no
        // custom data gives null from get, and this line then throws.
        return stack.get(DataComponents.CUSTOM_DATA).copyTag();
    }

    @Test
    void eggFromTheTabIsCarriedPlacedAndHatchesIntoTheOwnersDiggle() {
        ServerLevel level = flatWorld();
        ServerPlayer player = player(level, 0.5, 0.5);
        // The tab must offer real eggs and no DiggleTabDisplayItem, so the stack taken below is an
        // item a player could actually receive.
        List<ItemStack> tab = DigglesItems.DIGGLES_TAB.get().getDisplayItems();
        assertFalse(tab.stream().anyMatch(s -> s.getItem() instanceof DiggleTabDisplayItem));
        ItemStack fromTab = tab.stream().filter(s -> s.is(DigglesItems.CAVE_DIGGLE_EGG.get())).findFirst().orElseThrow();
        player.getInventory().add(fromTab);
        tick(level, 1);
        // add fills the first free slot, which in a fresh inventory is slot 0, the selected
        // main-hand slot; after the tick that stack carries an Owner.
        ItemStack egg = player.getMainHandItem();
        assertEquals(player.getUUID(), data(egg).getUUID("Owner"));
        CompoundTag genes = data(egg).getCompound("Genetics");

        // Clicking the top face of the block at (2, 3, 2) places the egg one above, at (2, 4, 2),
        // where it starts at HATCH 0.
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(2, 3, 2), Direction.UP);
        BlockPos at = new BlockPos(2, 4, 2);
        assertEquals(0, level.getBlockState(at).getValue(DiggleEggBlock.HATCH));
        // egg is the very stack that was in the hand, so placing its single item leaves it empty.
        assertTrue(egg.isEmpty());
        // The client copy, loaded from the update tag, knows the owner too.
        DiggleEggBlockEntity placed = (DiggleEggBlockEntity) level.getBlockEntity(at);
        // A new block entity fed only the update tag stands in for the client's copy, so owner()
        // proves the owner travels in the data sent to clients.
        DiggleEggBlockEntity copy = new DiggleEggBlockEntity(at, placed.getBlockState());
        copy.loadWithComponents(placed.getUpdateTag(level.registryAccess()), level.registryAccess());
        assertEquals(player.getUUID(), copy.owner());
        // The test relies on random ticks to hatch the egg and raises their rate so a hatch fits
        // in the few ticks allowed below.
        level.randomTickSpeed = 4096;
        // At most ten ticks, stopping as soon as a Diggle is within 8 blocks of the player; if
        // none appears, get(0) below throws.
        for (int i = 0; i < 10 && level.getEntitiesOfClass(Diggle.class, player.getBoundingBox().inflate(8)).isEmpty(); i++) tick(level, 1);

        Diggle baby = level.getEntitiesOfClass(Diggle.class, player.getBoundingBox().inflate(8)).get(0);
        assertTrue(level.getBlockState(at).isAir());
        assertEquals(Diggle.Species.CAVE, baby.getSpecies());
        // The baby's saved genetics must equal the Genetics tag read from the item before placing,
        // so the genes pass from item to block to entity unchanged.
        assertEquals(genes, baby.getGenetics().save(new CompoundTag()).getCompound("Genetics"));
        assertTrue(baby.isBaby() && baby.isTame());
        assertEquals(player.getUUID(), baby.getOwnerUUID());
        // The baby spawns at the block's centre: for (2, 4, 2) that is x = 2.5.
        assertEquals(at.getCenter().x, baby.getX());
    }

    @Test
    void eggPlacedStraightAwayGivesItsBlockItsGenesAndNoOwner() {
        ServerLevel level = flatWorld();
        ServerPlayer player = player(level, 0.5, 0.5);
        // A plain new stack, neither loaded nor carried for a tick, is placed at once: its block
        // entity still gets the desert species' own abilities, but no owner.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(DigglesItems.DESERT_DIGGLE_EGG.get()));
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(1, 3, 1), Direction.UP);
        DiggleEggBlockEntity egg = (DiggleEggBlockEntity) level.getBlockEntity(new BlockPos(1, 4, 1));
        assertEquals(Diggle.Species.DESERT, egg.species());
        assertArrayEquals(Diggle.Species.DESERT.getAbilities(), egg.genetics().abilities);
        assertNull(egg.owner());
    }

    @Test
    void muttEggMixesTwoParentSpeciesAndTheirFoods() {
        // Twenty eggs are made so the check covers more than one mixed result.
        for (int i = 0; i < 20; i++) {
            ItemStack egg = DiggleEggItem.createEgg(new ItemStack(DigglesItems.MUTT_DIGGLE_EGG.get()));
            assertEquals("mutt", data(egg).getString("Species"));
            Diggle.Genetics genes = new Diggle.Genetics(data(egg).getCompound("Genetics"));
            // The egg's dye colour must be the eggColor held in its genetics.
            assertEquals(genes.eggColor, egg.get(DataComponents.DYED_COLOR).rgb());
            assertTrue(genes.abilities.length > 0);
            boolean parentsFound = false;
            for (Diggle.Species a : Diggle.Species.values()) {
                for (Diggle.Species b : Diggle.Species.values()) {
                    // Any two non-mutt species, including the same one twice, may be the parents.
                    if (a == Diggle.Species.MUTT || b == Diggle.Species.MUTT) continue;
                    Set<Item> foods = new HashSet<>(Configs.COMMON.diggleFoods.get(a));
                    foods.addAll(Configs.COMMON.diggleFoods.get(b));
                    List<Diggle.Genetics.Abilities> abilities = List.of(a.getAbilities()[0], b.getAbilities()[0]);
                    // An egg passes when its foods are exactly the union of both parents'
                    // configured foods, its abilities come from each parent's first ability and
                    // its ear type is one parent's; the size check rejects repeats, since [x, x,
                    // y] and {x, y} give equal sets but sizes 3 and 2.
                    parentsFound |= foods.equals(new HashSet<>(genes.foodItems)) && genes.foodItems.size() == foods.size()
                            && abilities.containsAll(List.of(genes.abilities)) && (genes.earType == a.getEarType() || genes.earType == b.getEarType());
                }
            }
            // The message supplier prints the egg's data only when no parent pair fits.
            assertTrue(parentsFound, () -> data(egg).toString());
        }
    }

    @Test
    void loadedEggGetsGeneticsOnlyWhenItHasNone() {
        // A bare fairy egg, after one save and load, has gained the fairy's Species tag,
        // abilities, egg colour and egg info.
        ItemStack fresh = load(new ItemStack(DigglesItems.FAIRY_DIGGLE_EGG.get()));
        Diggle.Genetics genes = new Diggle.Genetics(data(fresh).getCompound("Genetics"));
        assertEquals("fairy", data(fresh).getString("Species"));
        assertArrayEquals(Diggle.Species.FAIRY.getAbilities(), genes.abilities);
        assertEquals(Diggle.Species.FAIRY.getEggColor(), fresh.get(DataComponents.DYED_COLOR).rgb());
        assertNotNull(fresh.get(DigglesItems.DIGGLE_EGG_INFO.get()));

        ItemStack mutt = DiggleEggItem.createEgg(new ItemStack(DigglesItems.MUTT_DIGGLE_EGG.get()));
        // A mutt egg that already has genetics loads back unchanged: data, colour and info all
        // match, so loading does not roll new genes over existing ones.
        ItemStack loaded = load(mutt);
        assertEquals(data(mutt), data(loaded));
        assertEquals(mutt.get(DataComponents.DYED_COLOR), loaded.get(DataComponents.DYED_COLOR));
        assertEquals(mutt.get(DigglesItems.DIGGLE_EGG_INFO.get()), loaded.get(DigglesItems.DIGGLE_EGG_INFO.get()));
    }

    @Test
    void carriedEggTakesThePlayerNowCarryingItAsOwner() {
        ServerLevel level = flatWorld();
        ServerPlayer first = player(level, 0, 0);
        ServerPlayer second = player(level, 2, 2);
        UUID offline = UUID.randomUUID();
        // The egg starts owned by a random UUID that belongs to no player in the world.
        ItemStack egg = DiggleEggItem.saveEggData(new ItemStack(DigglesItems.MEADOW_DIGGLE_EGG.get()), 1, Diggle.Species.MEADOW,
                Diggle.Genetics.createSpecies(level.random, Diggle.Species.MEADOW), offline);
        // A copy goes in, so egg itself keeps the offline owner.
        first.getInventory().add(egg.copy());
        tick(level, 1);
        ItemStack carried = first.getMainHandItem();
        assertEquals(first.getUUID(), data(carried).getUUID("Owner"));
        // Emptying slot 0 takes the stack from first, so after the next tick only second holds it
        // and Owner must have switched to second.
        first.getInventory().setItem(0, ItemStack.EMPTY);
        second.getInventory().add(carried);
        tick(level, 1);
        assertEquals(second.getUUID(), data(second.getMainHandItem()).getUUID("Owner"));
    }

    @Test
    void eggIsTintedByItsDyedColourAndListsItsAbilities() {
        // The tint is read from the client's item colour table, so this test needs a Minecraft
        // instance.
        var colors = Minecraft.getInstance().itemColors;
        ItemStack egg = new ItemStack(DigglesItems.SNOWY_DIGGLE_EGG.get());
        // Tint index 0 gives the species egg colour with the top byte set to 0xFF, that is, fully
        // opaque.
        assertEquals(0xFF000000 | Diggle.Species.SNOWY.getEggColor(), colors.get(egg.getItem()).getColor(egg, 0));
        List<String> lines = egg.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
        // With the normal flag the snowy egg shows its name, an Abilities header and its one
        // ability line.
        assertEquals(List.of("Snowy Diggle Egg", "Abilities:", "Harvests crops"), lines);

        // Without its dye and info it is opaque black and lists only its name.
        egg.set(DataComponents.DYED_COLOR, null);
        egg.set(DigglesItems.DIGGLE_EGG_INFO.get(), null);
        assertEquals(0xFF000000, colors.get(egg.getItem()).getColor(egg, 0));
        assertEquals(List.of("Snowy Diggle Egg"), egg.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList());
    }
}
