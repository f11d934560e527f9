/*
 * Renders Diggles, eggs and brushed blocks through the mod's renderers into a
 * RecordingBufferSource and checks what was drawn: render types, textures or items, colours,
 * order, and where draw centres lie. Each test builds its Diggles in its own client level. drawn
 * turns every recorded draw into a short string, so a whole draw list compares in one assertion.
 * Cases cover gene layers and held items, baby scaling, layers skipped for invisible or gene-less
 * Diggles, which animation each activity runs, egg hatch textures and the brushed item's offset.
 */
package net.jaltalix.diggles.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.jaltalix.diggles.TestWorld;
import net.jaltalix.diggles.block.DiggleEggBlock;
import net.jaltalix.diggles.block.entity.DiggleEggBlockEntity;
import net.jaltalix.diggles.block.entity.DigglesBrushableBlockEntity;
import net.jaltalix.diggles.client.model.DiggleAnimations;
import net.jaltalix.diggles.client.renderer.DiggleRenderer;
import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.entity.Diggle.Genetics;
import net.jaltalix.diggles.registry.DigglesBlocks;
import net.jaltalix.diggles.registry.DigglesEntities;
import net.jaltalix.diggles.registry.DigglesItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

class DiggleRenderTest {
    static final Object MOD = TestWorld.LOADER; // loads the mod, client side too
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh client level
     * with no leftover entities.
     */
    final ClientLevel level = new ClientLevel(1L);

    Diggle diggle(Genetics genes) {
        Diggle diggle = DigglesEntities.DIGGLE.get().create(level);
        diggle.setSpecies(Diggle.Species.MEADOW);
        // Passing null skips setGenetics; such a Diggle draws only its base layer, as the
        // gene-layer test checks.
        if (genes != null) diggle.setGenetics(genes);
        level.addFreshEntity(diggle);
        return diggle;
    }

    /** A meadow Diggle's colours with the given shapes. */
    static Genetics genes(Genetics.EarType ears, Genetics.EyebrowType brows, Genetics.TailType tail) {
        Genetics meadow = Genetics.createSpecies(RandomSource.create(), Diggle.Species.MEADOW);
        // Only the colours come from a random meadow Diggle; the three shapes come from the
        // arguments, with 0 and an empty abilities array for the rest.
        return new Genetics(meadow.bodyColor, meadow.eyeColor, ears, brows, tail, 0, new Genetics.Abilities[0]);
    }

    static DiggleRenderer<Diggle> renderer(Diggle diggle) {
        // The unchecked cast fails with a ClassCastException if the entity type's renderer is not
        // a DiggleRenderer.
        return (DiggleRenderer<Diggle>) Minecraft.getInstance().getEntityRenderer(diggle);
    }

    static RecordingBufferSource render(Diggle diggle) {
        RecordingBufferSource buffers = new RecordingBufferSource();
        // 0xF000F0 is full block and sky light in packed form; yaw and partial tick are both 0.
        renderer(diggle).render(diggle, 0F, 0F, new PoseStack(), buffers, 0xF000F0);
        // Any texture the renderer asks for that the recording source can't find fails the test
        // here.
        assertEquals(Set.of(), buffers.missingTextures);
        return buffers;
    }

    /** Each draw as "render type texture-file colour". */
    static List<String> drawn(RecordingBufferSource buffers) {
        List<String> drawn = new ArrayList<>();
        for (RecordingBufferSource.Draw d : buffers.draws) {
            assertTrue(d.vertices > 0, d.toString());
            // Item draws are named by their item; texture draws by file name, with directories and
            // .png removed, so a path ending in /diggle_fur.png becomes diggle_fur.
            String what = d.type.item != null ? d.type.item.getItem().toString() : d.type.texture.getPath().replaceAll(".*/|\\.png", "");
            // The colour is unpadded lowercase hex, so opaque white reads ffffffff.
            drawn.add(d.type.name + " " + what + " " + Integer.toHexString(d.color));
        }
        return drawn;
    }

    @Test
    void diggleIsDrawnWithItsGeneLayersOpaqueAndHeldItemInHand() {
        Genetics genes = genes(Genetics.EarType.FLOPPY, Genetics.EyebrowType.ANGRY, Genetics.TailType.LONG_TUFFED);
        Diggle diggle = diggle(genes);
        diggle.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        level.tick();
        // The alpha byte is forced to ff because the layers draw bodyColor opaque while the gene
        // value itself is compared without it.
        String body = Integer.toHexString(0xFF000000 | genes.bodyColor);
        RecordingBufferSource buffers = render(diggle);
        assertEquals(List.of("entity_cutout_no_cull diggle_base ffffffff",
                "entity_cutout_no_cull diggle_fur " + body,
                "entity_cutout_no_cull diggle_eyes " + Integer.toHexString(0xFF000000 | genes.eyeColor),
                "entity_cutout_no_cull diggle_eyebrows_angry " + body,
                "entity_solid floppy_ears " + body,
                "entity_cutout_no_cull diggle_tail_long_tuffed " + body,
                "item minecraft:stick ffffffff"), drawn(buffers));
        // At the right arm's pivot: the body's (0, 22, 0) plus the arm's (-3, -3, 0), in pixels.
        assertTrue(buffers.draws.get(6).centre().distance(-3 / 16F, 19 / 16F, 0F) < 1e-6F);
    }

    @Test
    void babyIsDrawnAtHalfSize() {
        Genetics genes = genes(Genetics.EarType.ROUND, Genetics.EyebrowType.NORMAL, Genetics.TailType.BUNNY);
        // Both share the same genes, so the two draw lists line up index by index.
        Diggle adult = diggle(genes), baby = diggle(genes);
        baby.setAge(-24000);
        List<RecordingBufferSource.Draw> big = render(adult).draws, small = render(baby).draws;
        assertEquals(big.size(), small.size());
        for (int i = 0; i < big.size(); i++) {
            // Each baby draw centre is the adult's at half the distance from the render origin,
            // which means scaling happens about the entity's position.
            Vector3f half = big.get(i).centre().mul(0.5F);
            assertTrue(half.distance(small.get(i).centre()) < 1e-5F, big.get(i) + " at " + half + " vs " + small.get(i).centre());
        }
    }

    @Test
    void geneLayersNeedVisibleDiggleWithGenesAndEveryTypeHasItsTexture() {
        Diggle invisible = diggle(genes(Genetics.EarType.ROUND, Genetics.EyebrowType.NORMAL, Genetics.TailType.BUNNY));
        invisible.setInvisible(true);
        // An invisible Diggle draws nothing at all, not even the base layer.
        assertEquals(List.of(), drawn(render(invisible)));
        assertEquals(List.of("entity_cutout_no_cull diggle_base ffffffff"), drawn(render(diggle(null))));
        // Ears and tail of NONE are not drawn; every other type draws with its own texture.
        for (Genetics.EarType ears : Genetics.EarType.values())
            for (Genetics.TailType tail : Genetics.TailType.values()) {
                // tail.ordinal() % 5 picks a brow type per tail, so brows vary across the loop
                // without a third nested loop.
                Genetics.EyebrowType brows = Genetics.EyebrowType.values()[tail.ordinal() % 5];
                List<String> drawn = drawn(render(diggle(genes(ears, brows, tail))));
                // Four layers always (base, fur, eyes, brows), plus one each for ears and tail
                // unless NONE; for example, NONE ears with a bunny tail gives 5.
                assertEquals(4 + (ears == Genetics.EarType.NONE ? 0 : 1) + (tail == Genetics.TailType.NONE ? 0 : 1), drawn.size(), drawn.toString());
                // Index 3 is the brow layer, after base, fur and eyes.
                assertTrue(drawn.get(3).contains("eyebrows_" + brows.name().toLowerCase()), drawn.toString());
            }
    }

    /** After a tick only the given state runs, and the model plays its animation. */
    static void assertPlays(Diggle diggle, AnimationState state, AnimationDefinition animation) {
        // Ticking the Diggle's own client level updates its animation states before they are
        // checked.
        diggle.level().tick();
        AnimationState[] all = {diggle.idleAnimation, diggle.walkingAnimation, diggle.sneakingAnimation, diggle.walkingSneakingAnimation,
                diggle.panickingAnimation, diggle.walkingPanickingAnimation, diggle.startDiggingAnimation, diggle.diggingAnimation,
                diggle.stopDiggingAnimation, diggle.diggingStoneAnimation};
        // Exactly one of the ten states may be started: the given one.
        for (AnimationState s : all) assertEquals(s == state, s.isStarted());
        render(diggle);
        // lastAnimation is read after rendering, so it reflects the animation the model applied
        // during this draw.
        assertEquals(animation, renderer(diggle).getModel().lastAnimation);
    }

    @Test
    void eachActivityRunsItsAnimationAndStopsTheOthers() {
        Diggle d = diggle(genes(Genetics.EarType.ROUND, Genetics.EyebrowType.NORMAL, Genetics.TailType.NONE));
        assertPlays(d, d.idleAnimation, DiggleAnimations.IDLE);
        // A movement of 0.1 along x is enough to count as walking.
        d.setDeltaMovement(new Vec3(0.1, 0, 0));
        assertPlays(d, d.walkingAnimation, DiggleAnimations.WALKING);
        d.setSneaking(true);
        assertPlays(d, d.walkingSneakingAnimation, DiggleAnimations.WALKING_SNEAKING);
        d.setPanicking(true);
        assertPlays(d, d.walkingPanickingAnimation, DiggleAnimations.WALKING_PANICKING);
        d.setDeltaMovement(Vec3.ZERO);
        assertPlays(d, d.panickingAnimation, DiggleAnimations.PANICKING);
        d.setSneaking(true);
        assertPlays(d, d.sneakingAnimation, DiggleAnimations.SNEAKING);
        // Digging starts and stops with a transition of DIGGING_TRANSITION_DURATION ticks.
        d.setDigging(true);
        // Starting at 1 checks DIGGING_TRANSITION_DURATION - 1 ticks of the start animation; the
        // next tick must already show the digging loop.
        for (int i = 1; i < Diggle.DIGGING_TRANSITION_DURATION; i++) assertPlays(d, d.startDiggingAnimation, DiggleAnimations.START_DIGGING);
        assertPlays(d, d.diggingAnimation, DiggleAnimations.DIGGING);
        d.setDigging(false);
        for (int i = 1; i < Diggle.DIGGING_TRANSITION_DURATION; i++) assertPlays(d, d.stopDiggingAnimation, DiggleAnimations.STOP_DIGGING);
        assertPlays(d, d.idleAnimation, DiggleAnimations.IDLE);
        d.setDiggingStone(true);
        assertPlays(d, d.diggingStoneAnimation, DiggleAnimations.DIGGING_STONE);
        d.setDiggingStone(false);
        assertPlays(d, d.idleAnimation, DiggleAnimations.IDLE);
    }

    @Test
    void placedEggIsDrawnWithTheTextureOfItsHatchStage() {
        ServerLevel world = TestWorld.flatWorld();
        ServerPlayer player = TestWorld.player(world, 0.5, 2.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(DigglesItems.CAVE_DIGGLE_EGG.get()));
        // Clicking the top of the grass at y 3 places the egg at y 4.
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(0, 3, 0), Direction.UP);
        BlockPos pos = new BlockPos(0, 4, 0);
        DiggleEggBlockEntity egg = (DiggleEggBlockEntity) world.getBlockEntity(pos);
        String colour = Integer.toHexString(Diggle.Species.CAVE.getEggColor());
        for (int hatch = 0; hatch <= DiggleEggBlock.MAX_HATCH; hatch++) {
            // Flag 2 only notifies clients, with no neighbour updates, so nothing else reacts to
            // the forced stage.
            world.setBlock(pos, world.getBlockState(pos).setValue(DiggleEggBlock.HATCH, hatch), 2);
            RecordingBufferSource buffers = new RecordingBufferSource();
            Minecraft.getInstance().getBlockEntityRenderer(egg).render(egg, 0F, new PoseStack(), buffers, 0xF000F0, 0);
            assertEquals(Set.of(), buffers.missingTextures);
            // Stage 0 uses diggle_egg and any higher stage n uses diggle_egg_hatch(n + 1), so
            // stage 1 draws diggle_egg_hatch2; the colour is the species egg colour exactly as
            // getEggColor returns it.
            assertEquals(List.of("entity_solid " + (hatch == 0 ? "diggle_egg" : "diggle_egg_hatch" + (hatch + 1)) + " " + colour), drawn(buffers));
        }
    }

    @Test
    void blockBrushedOnTheServerIsDrawnFromTheClientCopyWithItsItemOutOfTheBrushedFace() {
        ServerLevel world = TestWorld.flatWorld();
        BlockPos pos = new BlockPos(0, 4, 0);
        world.setBlockAndUpdate(pos, DigglesBlocks.SUSPICIOUS_RED_SAND.get().defaultBlockState());
        DigglesBrushableBlockEntity server = (DigglesBrushableBlockEntity) world.getBlockEntity(pos);
        CompoundTag data = new CompoundTag();
        data.putString("LootTable", "minecraft:archaeology/desert_pyramid");
        // Loading a tag with LootTable gives the server block entity its loot table before
        // brushing.
        server.loadWithComponents(data, world.registryAccess());
        // Three brushes on the east face pass 0, 1 and 2 as the first argument, each from a newly
        // added player; together they leave dusted stage 2, which the final check relies on.
        for (int i = 0; i < 3; i++) server.brush(i, TestWorld.player(world, 0.5, 0.5), Direction.EAST);
        // The client copy is made from the block state and loaded from the update tag, as when the chunk arrives.
        level.setBlockAndUpdate(pos, world.getBlockState(pos));
        DigglesBrushableBlockEntity client = (DigglesBrushableBlockEntity) level.getBlockEntity(pos);
        // Only the update tag crosses over, so the item and hit face must be in it: the renderer
        // draws nothing when the item is empty or the face is null.
        client.loadWithComponents(server.getUpdateTag(world.registryAccess()), level.registryAccess());
        RecordingBufferSource buffers = new RecordingBufferSource();
        Minecraft.getInstance().getBlockEntityRenderer(client).render(client, 0F, new PoseStack(), buffers, 0xF000F0, 0);
        // Exactly one draw: the same item the server picked, in opaque white.
        assertEquals(List.of("item " + server.getItem().getItem() + " ffffffff"), drawn(buffers));
        // Dusted stage 2 puts the item's centre 0.35 from the block centre, towards the east face.
        assertTrue(buffers.draws.get(0).centre().distance(0.85F, 0.5F, 0.5F) < 1e-6F);
    }
}
