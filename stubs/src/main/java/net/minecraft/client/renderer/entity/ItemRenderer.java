// Stand-in for the game's item renderer: draws a stack as one unit quad at the current pose.
package net.minecraft.client.renderer.entity;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemStack;

public class ItemRenderer {
    /**
     * light and overlay are ignored here, unlike the game.
     */
    public void renderStatic(ItemStack stack, int light, int overlay, PoseStack poseStack, MultiBufferSource buffers) {
        VertexConsumer consumer = buffers.getBuffer(RenderType.item(stack));
        Vector3f v = new Vector3f();
        for (int i = 0; i < 4; i++) {
            poseStack.last().transformPosition(v.set((i & 1) - 0.5F, (i >> 1) - 0.5F, 0F));
            consumer.addVertex(v.x, v.y, v.z, -1);
        }
    }
}
