// Stand-in for the game's BlockBehaviour: the overridable block hooks and the block properties.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.Tags;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return properties.randomTicks;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
    }

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    @Nullable
    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        return null;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    protected FluidState getFluidState(BlockState state) {
        return properties.liquid ? FluidState.WATER : FluidState.EMPTY;
    }

    // The block's item; an ore gives its raw item (iron_ore: raw_iron, coal_ore: coal), 0..Fortune more.
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The drops are worked out from the block's name and tags, unlike the game, which rolls
        // the block's loot table with these params, so Silk Touch and every other loot condition
        // have no effect here.
        Item item = ((Block) this).asItem();
        int count = 1;
        if (state.is(Tags.Blocks.ORES)) {
            String ore = BuiltInRegistries.BLOCK.getKey((Block) this).getPath().replace("_ore", "");
            Item raw = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(ore.matches("iron|gold|copper") ? "raw_" + ore : ore));
            if (raw != null) item = raw;
            ItemStack tool = params.getOptionalParameter(LootContextParams.TOOL);
            if (tool != null)
                for (Holder<Enchantment> e : tool.getEnchantments().keySet())
                    if (e.is(Enchantments.FORTUNE)) count += params.getLevel().random.nextInt(tool.getEnchantments().getLevel(e) + 1);
        }
        List<ItemStack> drops = new ArrayList<>();
        ItemStack stack = new ItemStack(item, count);
        if (!stack.isEmpty()) drops.add(stack);
        return drops;
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties {
        SoundType soundType = SoundType.STONE;
        boolean hasCollision = true, forceSolid, randomTicks, liquid;

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(Block block) {
            // Only the five properties this stub keeps are copied; the game copies every setting,
            // including strength, map colour and push reaction.
            Properties p = new Properties(), o = block.properties;
            p.soundType = o.soundType;
            p.hasCollision = o.hasCollision;
            p.forceSolid = o.forceSolid;
            p.randomTicks = o.randomTicks;
            p.liquid = o.liquid;
            return p;
        }

        public Properties sound(SoundType type) { soundType = type; return this; }
        public Properties noCollission() { hasCollision = false; return this; }
        public Properties forceSolidOn() { forceSolid = true; return this; }
        public Properties randomTicks() { randomTicks = true; return this; }
        public Properties liquid() { liquid = true; return this; }

        // No mining, rendering, pistons, maps or suffocation here.
        public Properties strength(float strength) { return this; }
        public Properties noOcclusion() { return this; }
        public Properties dynamicShape() { return this; }
        public Properties pushReaction(PushReaction reaction) { return this; }
        public Properties mapColor(MapColor color) { return this; }
        public Properties isSuffocating(StatePredicate predicate) { return this; }
    }
}
