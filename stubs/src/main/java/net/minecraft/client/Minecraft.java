// Stand-in for the game client: posts the client registration events on the mod bus and keeps the layer definitions, renderers and item colours they give.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Map<ModelLayerLocation, LayerDefinition> layerDefinitions = new HashMap<>();
    public final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();
    public final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    public final Map<Item, ItemColor> itemColors = new HashMap<>();
    public EntityRendererProvider.Context entityContext;
    public BlockEntityRendererProvider.Context blockEntityContext;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * The game's client has no such method; here the events go out in a fixed order: layer
     * definitions first, so the contexts built from them can bake models, then renderers, then
     * item colours.
     */
    public void init(IEventBus modBus) {
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        EntityModelSet models = new EntityModelSet(layerDefinitions);
        ItemRenderer itemRenderer = new ItemRenderer();
        entityContext = new EntityRendererProvider.Context(models, new ItemInHandRenderer(itemRenderer));
        blockEntityContext = new BlockEntityRendererProvider.Context(models, itemRenderer);
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterColorHandlersEvent.Item());
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> getEntityRenderer(T entity) {
        return (EntityRenderer<T>) entityRenderers.get(entity.getType());
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityRenderer<T> getBlockEntityRenderer(T blockEntity) {
        return (BlockEntityRenderer<T>) blockEntityRenderers.get(blockEntity.getType());
    }
}
