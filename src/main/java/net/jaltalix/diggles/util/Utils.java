/*
 * Static helpers for Diggle behaviour. They search blocks around a mob, either as a full box list
 * or nearest-first, and list a position's six neighbours. They turn registry objects into id
 * strings and check config lists for them. They also predict whether breaking a block, or robbing
 * or killing an entity, would yield a target item by rolling the relevant loot. No state is kept
 * between calls.
 */
package net.jaltalix.diggles.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;

import net.jaltalix.diggles.Configs;
import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.BlockPos.MutableBlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.InventoryCarrier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

import org.checkerframework.checker.nullness.qual.Nullable;

public class Utils {

    /**
     * Collects every position in a box around startPoint that passes validTarget, in x, then y,
     * then z order. The entity is used only for its level. With range 1, yrange 0 and ystart 0,
     * nine positions at startPoint's height are tested.
     */
    public static List<BlockPos> findBlockList(Mob entity, BlockPos startPoint, BiPredicate<BlockState, BlockPos> validTarget, int range, int yrange, int ystart) {
        List<BlockPos> result = new ArrayList<>();

        for (int x = startPoint.getX() - range; x <= startPoint.getX() + range; x++) {
            // The vertical window is centred ystart blocks from startPoint; ystart 2 with yrange 1
            // scans heights +1 to +3.
            for (int y = startPoint.getY() + ystart - yrange; y <= startPoint.getY() + ystart + yrange; y++) {
                for (int z = startPoint.getZ() - range; z <= startPoint.getZ() + range; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState blockState = entity.level().getBlockState(pos);
                    if (validTarget.test(blockState, pos))
                        result.add(pos);
                }
            }
        }

        return result;
    }

    // Searches outward from the entity, alternating positive and negative offsets on each axis.
    public static @Nullable BlockPos findNearestBlock(Mob entity, BiPredicate<BlockState, BlockPos> validTarget, int range, int yrange, int ystart) {
        BlockPos center = entity.blockPosition();

        // y steps 0, 1, -1, 2, -2 and so on, stopping once a positive value passes yrange. With
        // ystart 0 and yrange 2, layers 0, 1, -1, 2 and -2 are checked; if ystart exceeds yrange
        // nothing is searched.
        int x = 0, z = 0, y = ystart;
        MutableBlockPos mPos = new MutableBlockPos();
        for(; y <= yrange;) {
            // Each xrange is a square ring at that Chebyshev distance, so range r covers a
            // (2r-1)-wide square and range 0 searches nothing. Every ring of a layer is tried
            // before the next y.
            for(int xrange = 0; xrange < range; xrange++) {
                for(x = 0; x <= xrange;) {
                    // Inner columns of a ring test only z = xrange and -xrange; the two edge
                    // columns (x = ±xrange) sweep z from 0 outward. For xrange 1 that gives the
                    // eight cells around the centre.
                    for(z = x < xrange && x > -xrange ? xrange : 0; z <= xrange;) {
                        // The y - 1 makes layer 0 the block directly under the entity's position.
                        mPos.setWithOffset(center, x, y - 1, z);
                        // Positions outside the mob's restriction area are skipped. The match
                        // returned is the search's MutableBlockPos instance itself.
                        if(entity.isWithinRestriction(mPos) && validTarget.test(entity.level().getBlockState(mPos), mPos))
                            return mPos;

                        z = z > 0 ? -z : 1 - z;
                    }
                    x = x > 0 ? -x : 1 - x;
                }
            }
            y = y > 0 ? -y : 1 - y;
        }

        return null;
    }

    public static boolean isReplaceable(BlockState state) {
        return state.isAir() || state.is(BlockTags.REPLACEABLE);
    }

    /**
     * Neighbours come in the order above, north, south, east, west, below, wrapped in an ArrayList
     * so callers can modify the result.
     */
    public static List<BlockPos> getAllSides(BlockPos pos) {
        return new ArrayList<>(List.of(pos.above(), pos.north(), pos.south(), pos.east(), pos.west(), pos.below()));
    }

    public static String itemToString(Item item) {
        return "" + ForgeRegistries.ITEMS.getKey(item);
    }

    public static String itemStackToString(int count, Item item) {
        return count + " " + ForgeRegistries.ITEMS.getKey(item);
    }

    public static String entityToString(EntityType<?> entityType) {
        return "" + ForgeRegistries.ENTITY_TYPES.getKey(entityType);
    }

    /**
     * The leading # marks a tag id, setting it apart from the plain ids the other helpers produce.
     */
    public static String tagToString(TagKey<?> tagKey) {
        return "#" + tagKey.location();
    }

    public static String blockToString(Block block) {
        return "" + ForgeRegistries.BLOCKS.getKey(block);
    }

    /**
     * These three helpers pick the registry matching the object's kind and pass the work to
     * Configs.configListContains.
     */
    public static boolean configContainsItem(ForgeConfigSpec.ConfigValue<List<? extends String>> list, ItemStack stack) {
        return Configs.configListContains(list, ForgeRegistries.ITEMS, stack.getItem());
    }

    public static boolean configContainsEntity(ForgeConfigSpec.ConfigValue<List<? extends String>> list, Entity entity) {
        return Configs.configListContains(list, ForgeRegistries.ENTITY_TYPES, entity.getType());
    }

    public static boolean configContainsBlock(ForgeConfigSpec.ConfigValue<List<? extends String>> list, BlockState state) {
        return Configs.configListContains(list, ForgeRegistries.BLOCKS, state.getBlock());
    }

    public static boolean dropsItem(Diggle entity, BlockState blockState, BlockPos pos, Item target, ItemStack tool) {
        // The drop context places the break at the block centre, with this Diggle as breaker and
        // the given tool.
        LootParams.Builder lootParamsBuilder = new LootParams.Builder((ServerLevel) entity.level())
                .withParameter(LootContextParams.ORIGIN, pos.getCenter())
                .withParameter(LootContextParams.THIS_ENTITY, entity)
                .withOptionalParameter(LootContextParams.TOOL, tool);
        // Drops are rolled once, so random loot can give different answers on repeated calls.
        List<ItemStack> items = blockState.getDrops(lootParamsBuilder);
        if (items.isEmpty())
            return false;
        return items.stream().anyMatch(stack -> stack.is(target));
    }

    public static boolean dropsItem(Diggle entity, LivingEntity loot, Item target) {
        // A player other than the Diggle's owner counts as soon as their inventory holds the item.
        // The owner falls through to the loot-table check.
        if (loot instanceof Player && !Objects.equals(entity.getOwnerUUID(), ((Player) loot).getUUID()) && ((Player) loot).getInventory().hasAnyMatching((itemStack -> itemStack.is(target))))
            return true;

        // For inventory carriers the answer depends only on their inventory; their loot table is
        // never consulted.
        if (loot instanceof InventoryCarrier)
            return ((InventoryCarrier)loot).getInventory().hasAnyMatching((itemStack -> itemStack.is(target)));

        LootTable lootTable = entity.level().getServer().reloadableRegistries().getLootTable(loot.getLootTable());
        // When the entity's table resolves to EMPTY, the lookup is retried with the matching
        // built-in table key, or BuiltInLootTables.EMPTY if none matches.
        if (lootTable == LootTable.EMPTY) {
            lootTable = entity.level().getServer().reloadableRegistries().getLootTable
                    (BuiltInLootTables.all().stream().filter(table -> table.equals(loot.getLootTable())).findAny().orElse(BuiltInLootTables.EMPTY));
        }
        if (lootTable != LootTable.EMPTY) {
            // The kill is modelled as generic damage dealt by this Diggle at the victim's
            // position.
            LootParams lootContext = new LootParams.Builder((ServerLevel) entity.level())
                    .withParameter(LootContextParams.DAMAGE_SOURCE, entity.damageSources().generic())
                    .withParameter(LootContextParams.ORIGIN, loot.position())
                    .withParameter(LootContextParams.THIS_ENTITY, loot)
                    .withParameter(LootContextParams.ATTACKING_ENTITY, entity)
                    .create(LootContextParamSets.ENTITY);

            // A single random roll of the table, so the result can vary between calls.
            List<ItemStack> list = lootTable.getRandomItems(lootContext);
            return list.stream().anyMatch((itemStack -> itemStack.is(target)));
        }

        return false;
    }

    public static boolean hasEnchantment(ItemStack stack, ResourceKey<Enchantment> enchantment) {
        ItemEnchantments enchantments = stack.getEnchantments();
        // A true result needs an enchantment key equal to the given resource key; stacks whose
        // enchantments are the shared EMPTY instance return false without scanning.
        return enchantments != ItemEnchantments.EMPTY && enchantments.keySet().stream().anyMatch(holder -> holder.is(enchantment));
    }

}
