// Stand-in for the game's living entity renderer: scale, setupAnim, the body with its texture, then each layer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected final M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    /**
     * shadowRadius is ignored here.
     */
    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        this.model = model;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    protected void scale(T entity, PoseStack poseStack, float partialTick) {
    }

    public static int getOverlayCoords(LivingEntity entity, float whiteOverlay) {
        return (int) (whiteOverlay * 15F) | (entity.hurtTime > 0 || !entity.isAlive() ? 3 : 10) << 16;
    }

    // Limb swing is 0 (no walk cycle here).
    @Override
    public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        poseStack.pushPose();
        // Unlike the game, no body rotation, mirroring or downward shift is applied around this
        // call.
        scale(entity, poseStack, partialTick);
        float age = entity.tickCount + partialTick, headYaw = entity.getYRot() - yaw, headPitch = entity.getXRot();
        model.setupAnim(entity, 0F, 0F, age, headYaw, headPitch);
        if (!entity.isInvisible())
            model.renderToBuffer(poseStack, buffers.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity))), light, getOverlayCoords(entity, 0F));
        for (RenderLayer<T, M> layer : layers)
            layer.render(poseStack, buffers, light, entity, 0F, 0F, partialTick, age, headYaw, headPitch);
        poseStack.popPose();
    }
}
