package net.jaltalix.diggles.client.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.jaltalix.diggles.client.model.DiggleModel;
import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Base for layers that depend on genetics. Subclasses draw only through renderLayer, which always
 * gets a non-null genetics.
 */
@OnlyIn(Dist.CLIENT)
public abstract class DiggleLayer<T extends Diggle, M extends DiggleModel<T>> extends RenderLayer<T, M>{

	public DiggleLayer(RenderLayerParent<T, M> renderer) {
		super(renderer);
	}

	@Override
	public void render(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, T entity, float p_117353_, float partialTicks, float p_117355_, float p_117356_, float p_117357_, float p_117358_) {
		
		// Entities with no genetics, or that are invisible, get nothing from this layer.
		if (entity.getGenetics() != null && this.shouldRender(entity)) {
			this.renderLayer(poseStack, multiBufferSource, packedLight, entity, entity.getGenetics(), p_117353_, partialTicks, p_117355_, p_117356_, p_117357_, p_117358_);
		}
	}
	
	protected abstract void renderLayer(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, 
			T entity, Diggle.Genetics genetics, float p_117353_, float partialTicks, float p_117355_, float p_117356_, float p_117357_, float p_117358_);

	/**
	 * Override to hide a layer in more cases. The default hides it only when the entity is
	 * invisible.
	 */
	public boolean shouldRender(Diggle entity) {
		return !entity.isInvisible();
	}
}
