// Stand-in for the game's part-tree model: draws its root part and plays animations (recording the last one applied).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    // Keyframes are not played here: the last animation applied is recorded.
    public AnimationDefinition lastAnimation;

    public abstract ModelPart root();

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        root().render(poseStack, consumer, light, overlay, color);
    }

    protected void animate(AnimationState state, AnimationDefinition definition, float ageInTicks) {
        if (state.isStarted()) lastAnimation = definition;
    }
}
