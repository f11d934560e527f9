/*
 * Registers the mod's blocks and block entity types under the "diggles" namespace through two
 * deferred registers. Each entry is built lazily by its supplier when the register fires. The
 * block entity type suppliers call get() on block entries, so they rely on the blocks being
 * registered first. There is one egg block, five burrow blocks, five hut blocks, two suspicious
 * brushable blocks and one soil block, and three block entity types tie these blocks to their
 * block entity classes.
 */
package net.jaltalix.diggles.registry;

import net.jaltalix.diggles.block.DiggleBurrowBlock;
import net.jaltalix.diggles.block.DiggleEggBlock;
import net.jaltalix.diggles.block.DiggleHutBlock;
import net.jaltalix.diggles.block.DigglesBrushableBlock;
import net.jaltalix.diggles.block.SoilBlock;
import net.jaltalix.diggles.block.entity.DiggleBurrowBlockEntity;
import net.jaltalix.diggles.block.entity.DiggleEggBlockEntity;
import net.jaltalix.diggles.block.entity.DigglesBrushableBlockEntity;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@SuppressWarnings("ALL")
public class DigglesBlocks {
    /**
     * Entries are added only once this register is attached to an event bus and the block registry
     * event runs.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "diggles");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "diggles");

    /**
     * The egg block counts as solid for placement, breaks quickly, receives random ticks, does not
     * hide neighbouring faces, and is destroyed rather than moved by pistons.
     */
    public static final RegistryObject<Block> DIGGLE_EGG_BLOCK = BLOCKS.register("diggle_egg", () -> new DiggleEggBlock(BlockBehaviour.Properties.of().forceSolidOn().strength(0.5F).sound(SoundType.METAL).randomTicks().noOcclusion().pushReaction(PushReaction.DESTROY)));

    /**
     * All five burrows share strength 0.6 and piston destruction, and differ only in map colour
     * and sound. The red sand burrow uses the same sand map colour as the sand burrow.
     */
    public static final RegistryObject<Block> DIGGLE_DIRT_BURROW = BLOCKS.register("diggle_dirt_burrow", () -> new DiggleBurrowBlock(BlockBehaviour.Properties.of().mapColor(MapColor.PODZOL).strength(0.6F).sound(SoundType.ROOTED_DIRT).pushReaction(PushReaction.DESTROY)));
    public static final RegistryObject<Block> DIGGLE_SAND_BURROW = BLOCKS.register("diggle_sand_burrow", () -> new DiggleBurrowBlock(BlockBehaviour.Properties.of().mapColor(MapColor.SAND).strength(0.6F).sound(SoundType.SAND).pushReaction(PushReaction.DESTROY)));
    public static final RegistryObject<Block> DIGGLE_RED_SAND_BURROW = BLOCKS.register("diggle_red_sand_burrow", () -> new DiggleBurrowBlock(BlockBehaviour.Properties.of().mapColor(MapColor.SAND).strength(0.6F).sound(SoundType.SAND).pushReaction(PushReaction.DESTROY)));
    public static final RegistryObject<Block> DIGGLE_SNOW_BURROW = BLOCKS.register("diggle_snow_burrow", () -> new DiggleBurrowBlock(BlockBehaviour.Properties.of().mapColor(MapColor.SNOW).strength(0.6F).sound(SoundType.POWDER_SNOW).pushReaction(PushReaction.DESTROY)));
    public static final RegistryObject<Block> DIGGLE_GRAVEL_BURROW = BLOCKS.register("diggle_gravel_burrow", () -> new DiggleBurrowBlock(BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(0.6F).sound(SoundType.GRAVEL).pushReaction(PushReaction.DESTROY)));


    /**
     * Each hut copies every property of a vanilla block. The dirt and snow huts both copy spruce
     * wood, and the gravel hut copies stone.
     */
    public static final RegistryObject<Block> DIRT_DIGGLE_HUT = BLOCKS.register("dirt_diggle_hut", () -> new DiggleHutBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SPRUCE_WOOD)));
    public static final RegistryObject<Block> SAND_DIGGLE_HUT = BLOCKS.register("sand_diggle_hut", () -> new DiggleHutBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SANDSTONE)));
    public static final RegistryObject<Block> RED_SAND_DIGGLE_HUT = BLOCKS.register("red_sand_diggle_hut", () -> new DiggleHutBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.RED_SANDSTONE)));
    public static final RegistryObject<Block> GRAVEL_DIGGLE_HUT = BLOCKS.register("gravel_diggle_hut", () -> new DiggleHutBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.STONE)));
    public static final RegistryObject<Block> SNOW_DIGGLE_HUT = BLOCKS.register("snow_diggle_hut", () -> new DiggleHutBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SPRUCE_WOOD)));

    /**
     * Built from red sand, the sand brushing sounds and a full copy of suspicious sand's
     * properties.
     */
    public static final RegistryObject<Block> SUSPICIOUS_RED_SAND = BLOCKS.register("suspicious_red_sand", () -> new DigglesBrushableBlock(Blocks.RED_SAND, SoundEvents.BRUSH_SAND, SoundEvents.BRUSH_SAND_COMPLETED, BlockBehaviour.Properties.ofFullCopy(Blocks.SUSPICIOUS_SAND)));

    /**
     * Uses the generic brush sound, with the snow break sound as its second sound and packed ice's
     * properties.
     */
    public static final RegistryObject<Block> SUSPICIOUS_ICE = BLOCKS.register("suspicious_ice", () -> new DigglesBrushableBlock(Blocks.PACKED_ICE, SoundEvents.BRUSH_GENERIC, SoundEvents.SNOW_BREAK, BlockBehaviour.Properties.ofFullCopy(Blocks.PACKED_ICE)));
    public static final RegistryObject<Block> DIGGLE_SOIL = BLOCKS.register("diggle_soil", () -> new SoilBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.ROOTED_DIRT)));

    /**
     * Passing null to build registers the type without a data fixer. Egg block entities are valid
     * only on the egg block.
     */
    public static final RegistryObject<BlockEntityType<DiggleEggBlockEntity>> DIGGLE_EGG_BLOCK_ENTITY = BLOCK_ENTITIES.register("diggle_egg_block_entity", () -> BlockEntityType.Builder.of(DiggleEggBlockEntity::new, DIGGLE_EGG_BLOCK.get()).build(null));
    /**
     * One block entity type serves both suspicious blocks.
     */
    public static final RegistryObject<BlockEntityType<DigglesBrushableBlockEntity>> DIGGLE_BRUSHABLE_BLOCK_ENTITY = BLOCK_ENTITIES.register("diggles_brushable_block", () -> BlockEntityType.Builder.of(DigglesBrushableBlockEntity::new, SUSPICIOUS_RED_SAND.get(), SUSPICIOUS_ICE.get()).build(null));
    /**
     * All ten burrow and hut blocks share this block entity type, so a block added to either group
     * must also be listed here.
     */
    public static final RegistryObject<BlockEntityType<DiggleBurrowBlockEntity>> DIGGLE_BURROW_BLOCK_ENTITY = BLOCK_ENTITIES.register("diggle_burrow_block_entity", () -> BlockEntityType.Builder.of(DiggleBurrowBlockEntity::new, DIGGLE_DIRT_BURROW.get(), DIGGLE_SAND_BURROW.get(), DIGGLE_RED_SAND_BURROW.get(), DIGGLE_SNOW_BURROW.get(), DIGGLE_GRAVEL_BURROW.get(), DIRT_DIGGLE_HUT.get(), SAND_DIGGLE_HUT.get(), RED_SAND_DIGGLE_HUT.get(), GRAVEL_DIGGLE_HUT.get(), SNOW_DIGGLE_HUT.get()).build(null));
}
