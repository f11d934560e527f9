/*
 * Base for diggle render layers. render checks that the entity has genetics and that shouldRender
 * allows drawing, then passes the genetics to the subclass's renderLayer, so subclasses always
 * receive a non-null genetics object. By default invisible entities are skipped, and subclasses
 * can override shouldRender to change that.
 */
package net.jaltalix.diggles.client.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.jaltalix.diggles.client.model.DiggleModel;
import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public abstract class DiggleLayer<T extends Diggle, M extends DiggleModel<T>> extends RenderLayer<T, M>{

	public DiggleLayer(RenderLayerParent<T, M> renderer) {
		super(renderer);
	}

	@Override
	public void render(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
		
		// The genetics check comes first, so shouldRender is only asked for entities that have
		// genetics. If either check fails, the layer draws nothing this frame.
		if (entity.getGenetics() != null && this.shouldRender(entity)) {
			this.renderLayer(poseStack, multiBufferSource, packedLight, entity, entity.getGenetics(), limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
		}
	}
	
	protected abstract void renderLayer(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, 
			T entity, Diggle.Genetics genetics, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch);

	/**
	 * Receives the plain Diggle type, so overrides cannot rely on the layer's generic type here.
	 */
	public boolean shouldRender(Diggle entity) {
		return !entity.isInvisible();
	}
}
