package net.jaltalix.diggles.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public abstract class DiggleColorableModel<T extends Diggle> extends HierarchicalModel<T> {

	/**
	 * Tint passed to the parent renderer; -1 means no override. It stays set until changed, so a
	 * model shared between entities carries the last color given to it.
	 */
	protected int color;
	
	public DiggleColorableModel()
	{
		super();
		this.color = -1;
	}
	
	public void setColor(int color)
	{
		this.color = color;
	}
	
	@Override
	public void renderToBuffer(PoseStack p_102903_, VertexConsumer p_102904_, int p_102905_, int p_102906_, int p_102907_)
	{
		// With -1 the caller's color passes through unchanged; any other value replaces whatever
		// color the caller passed.
		if (this.color != -1) {
			super.renderToBuffer(p_102903_, p_102904_, p_102905_, p_102906_, this.color);
		} else {
			super.renderToBuffer(p_102903_, p_102904_, p_102905_, p_102906_, p_102907_);
		}
	}
}
