/*
 * Entry point of the mod. When the loader constructs it, it attaches every deferred register to
 * the mod event bus, registers itself on the Forge bus, and registers the common and server
 * configs. Nested subscriber classes then handle the later events. They add entity attributes,
 * register client renderers, model layers and egg tints, and drive the brushing of the mod's
 * brushable blocks while a brush is in use. The brushing handler runs on both sides: each side
 * plays the sound, but only the server changes the block entity and wears the brush.
 */
package net.jaltalix.diggles;

import com.mojang.logging.LogUtils;

import net.jaltalix.diggles.block.DigglesBrushableBlock;
import net.jaltalix.diggles.block.entity.DigglesBrushableBlockEntity;
import net.jaltalix.diggles.client.model.DiggleModel;
import net.jaltalix.diggles.client.model.layer.BunnyTail;
import net.jaltalix.diggles.client.model.layer.FloppyEars;
import net.jaltalix.diggles.client.model.layer.FluffyTail;
import net.jaltalix.diggles.client.model.layer.LongTail;
import net.jaltalix.diggles.client.model.layer.LongTuffedTail;
import net.jaltalix.diggles.client.model.layer.PointyEars;
import net.jaltalix.diggles.client.model.layer.RoundEars;
import net.jaltalix.diggles.client.model.layer.ShortTail;
import net.jaltalix.diggles.client.model.layer.ShortTuffedTail;
import net.jaltalix.diggles.client.renderer.DiggleRenderer;
import net.jaltalix.diggles.client.renderer.block.DiggleEggRenderer;
import net.jaltalix.diggles.client.renderer.block.DigglesBrushableBlockRenderer;
import net.jaltalix.diggles.entity.Diggle;
import net.jaltalix.diggles.registry.DigglesBlocks;
import net.jaltalix.diggles.registry.DigglesEntities;
import net.jaltalix.diggles.registry.DigglesItems;
import net.jaltalix.diggles.registry.DigglesStructures;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.FastColor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BrushItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(Diggles.MODID)
public class Diggles
{

    public static final String MODID = "diggles";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The deferred registers must be attached here, during construction, so that their entries
     * exist before the registry events fire.
     */
    public Diggles() {
        IEventBus eventBus = FMLJavaModLoadingContext.get().getModEventBus();
        DigglesBlocks.BLOCKS.register(eventBus);
        DigglesBlocks.BLOCK_ENTITIES.register(eventBus);
        DigglesItems.ITEMS.register(eventBus);
        DigglesItems.DATA_COMPONENTS.register(eventBus);
        DigglesItems.CREATIVE_MODE_TABS.register(eventBus);
        DigglesEntities.ENTITIES.register(eventBus);
        DigglesStructures.STRUCTURE_TYPES.register(eventBus);

        MinecraftForge.EVENT_BUS.register(this);
        // Forge loads COMMON configs once at startup, while SERVER configs are loaded per world
        // and synced to clients.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Configs.COMMON_SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, Configs.SERVER_SPEC);
    }

    /**
     * Runs on both physical sides, because the attribute registration is needed by servers as well
     * as clients.
     */
    @Mod.EventBusSubscriber(modid = Diggles.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEvents {

        @SubscribeEvent
        public static void registerEntityAttributes(EntityAttributeCreationEvent event) {
            // Without this supplier the Diggle entity type has no attribute map, and the game
            // cannot create the entity.
            event.put(DigglesEntities.DIGGLE.get(), Diggle.createAttributes());
        }
    }

    /**
     * Restricted to the client side so these renderer and model classes are never loaded on a
     * dedicated server.
     */
    @Mod.EventBusSubscriber(modid = Diggles.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(DigglesEntities.DIGGLE.get(), DiggleRenderer::new);
            event.registerBlockEntityRenderer(DigglesBlocks.DIGGLE_EGG_BLOCK_ENTITY.get(), DiggleEggRenderer::new);
            event.registerBlockEntityRenderer(DigglesBlocks.DIGGLE_BRUSHABLE_BLOCK_ENTITY.get(), DigglesBrushableBlockRenderer::new);
        }

        @SubscribeEvent
        public static void registerEntityLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            // Each layer location must be paired with its factory here, or baking a model for that
            // location fails when the renderer is built.
            event.registerLayerDefinition(DiggleEggRenderer.LAYER_LOCATION, DiggleEggRenderer::createMainLayer);

            event.registerLayerDefinition(DiggleModel.LAYER_LOCATION, DiggleModel::createBodyLayer);

            // Registers three ear layers and six tail layers so each variant part can be baked on
            // its own.
            event.registerLayerDefinition(RoundEars.LAYER_LOCATION, RoundEars::createBodyLayer);
            event.registerLayerDefinition(PointyEars.LAYER_LOCATION, PointyEars::createBodyLayer);
            event.registerLayerDefinition(FloppyEars.LAYER_LOCATION, FloppyEars::createBodyLayer);

            event.registerLayerDefinition(BunnyTail.LAYER_LOCATION, BunnyTail::createBodyLayer);
            event.registerLayerDefinition(FluffyTail.LAYER_LOCATION, FluffyTail::createBodyLayer);
            event.registerLayerDefinition(ShortTail.LAYER_LOCATION, ShortTail::createBodyLayer);
            event.registerLayerDefinition(ShortTuffedTail.LAYER_LOCATION, ShortTuffedTail::createBodyLayer);
            event.registerLayerDefinition(LongTail.LAYER_LOCATION, LongTail::createBodyLayer);
            event.registerLayerDefinition(LongTuffedTail.LAYER_LOCATION, LongTuffedTail::createBodyLayer);
        }

        @SubscribeEvent
        public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
            // The tintIndex argument is ignored, so every tinted layer of the nine egg items gets
            // the same color. opaque forces the alpha to full, so a dyed rgb of 0x3A7F20 becomes
            // 0xFF3A7F20.
            event.register((stack, tintIndex) -> {
                try {
                    // A stack without DYED_COLOR makes get return null. The catch turns that into
                    // opaque black instead of breaking rendering.
                    return FastColor.ARGB32.opaque(stack.get(DataComponents.DYED_COLOR).rgb());
                } catch (NullPointerException e) {
                    return FastColor.ARGB32.opaque(0x000000);
                }
            }, DigglesItems.MEADOW_DIGGLE_EGG.get(),
                    DigglesItems.DESERT_DIGGLE_EGG.get(),
                    DigglesItems.RED_DESERT_DIGGLE_EGG.get(),
                    DigglesItems.JUNGLE_DIGGLE_EGG.get(),
                    DigglesItems.CAVE_DIGGLE_EGG.get(),
                    DigglesItems.SNOWY_DIGGLE_EGG.get(),
                    DigglesItems.CHERRY_DIGGLE_EGG.get(),
                    DigglesItems.FAIRY_DIGGLE_EGG.get(),
                    DigglesItems.MUTT_DIGGLE_EGG.get());
        }
    }

    @Mod.EventBusSubscriber(modid = Diggles.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {

        /**
         * Listening for the base event type also delivers its Start, Tick, Stop and Finish
         * subclasses to this handler.
         */
        @SubscribeEvent
        public static void onUseItem(LivingEntityUseItemEvent event) {
            ItemStack itemStack = event.getItem();
            int duration = event.getDuration();
            // Acts only when a player is using a brush item and the remaining duration is not
            // negative.
            if (itemStack.getItem() instanceof BrushItem && duration >= 0 && event.getEntity() instanceof Player player) {
                Level level = player.level();
                // Traces along the player's view within their block interaction range. Spectators
                // and non-pickable entities are ignored, but any other entity in the way yields an
                // entity hit and so no brushing.
                HitResult hitResult = ProjectileUtil.getHitResultOnViewVector(player, plr -> !plr.isSpectator() && plr.isPickable(), player.blockInteractionRange());
                if (hitResult instanceof BlockHitResult blockHitResult && hitResult.getType() == HitResult.Type.BLOCK) {
                    // Counts up as the remaining duration falls. For example, duration 196 gives
                    // usedTicks = 5, a step, and 186 gives usedTicks = 15, the next step. That is
                    // one brush step every 10 ticks.
                    int usedTicks = 200 - duration + 1;
                    boolean brushStep = usedTicks % 10 == 5;
                    if (brushStep) {
                        BlockPos blockPos = blockHitResult.getBlockPos();
                        BlockState blockState = level.getBlockState(blockPos);
                        if (blockState.getBlock() instanceof DigglesBrushableBlock brushableBlock) {
                            // When a player is given, the server sends this sound to everyone
                            // except that player, and the player's own client plays it locally.
                            // Each listener therefore hears it once.
                            level.playSound(player, blockPos, brushableBlock.getBrushSound(), SoundSource.BLOCKS);
                        }
                        // Only the server changes the block entity, so brushing progress and
                        // durability loss are not applied twice.
                        if (!level.isClientSide() && (level.getBlockEntity(blockPos) instanceof DigglesBrushableBlockEntity brushableBlockEntity)) {
                            // Receives the game time, the player and the face that was hit, and
                            // returns whether this step counted as a brush.
                            boolean brushed = brushableBlockEntity.brush(level.getGameTime(), player, blockHitResult.getDirection());
                            if (brushed) {
                                // Falls back to MAINHAND unless the used stack equals the offhand
                                // item. hurtAndBreak uses that slot if the brush breaks.
                                EquipmentSlot equipmentSlot = (itemStack.equals(player.getItemBySlot(EquipmentSlot.OFFHAND)) ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND);
                                itemStack.hurtAndBreak(1, player, equipmentSlot);
                            }
                        }
                    }
                }
            }
        }
    }

    @Mod.EventBusSubscriber(modid = Diggles.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientForgeEvents {}

}
