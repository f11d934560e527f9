/*
 * Hierarchical model base that can carry its own ARGB tint. Once setColor stores a value other
 * than -1, renderToBuffer draws with that stored colour and ignores the colour the caller passes.
 * While the field holds -1, the caller's colour is used.
 */
package net.jaltalix.diggles.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public abstract class DiggleColorableModel<T extends Diggle> extends HierarchicalModel<T> {

	protected int color;
	
	public DiggleColorableModel()
	{
		super();
		// -1 is the marker for "no override", so a fresh model draws with whatever colour it is
		// given.
		this.color = -1;
	}
	
	public void setColor(int color)
	{
		this.color = color;
	}
	
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color)
	{
		if (this.color != -1) {
			super.renderToBuffer(poseStack, vertexConsumer, packedLight, packedOverlay, this.color);
		} else {
			super.renderToBuffer(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		}
	}
}
