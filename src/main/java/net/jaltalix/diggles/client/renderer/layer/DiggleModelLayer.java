/*
 * Layer base for parts drawn with their own separate model, such as ears or tails. The subclass
 * picks a colourable model and render type from the genetics, and renderLayer tints, poses and
 * draws that model.
 */
package net.jaltalix.diggles.client.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.jaltalix.diggles.client.model.DiggleColorableModel;
import net.jaltalix.diggles.client.model.DiggleModel;
import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.util.FastColor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public abstract class DiggleModelLayer<T extends Diggle,  M extends DiggleModel<T>> extends DiggleLayer<T, M> {

	public DiggleModelLayer(RenderLayerParent<T, M> renderer, EntityModelSet modelSet) {
		super(renderer);
	}

	@Override
	public void renderLayer(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, 
			T entity, Diggle.Genetics genetics, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
		DiggleColorableModel<T> model = this.getModel(genetics);
		// A null model from getModel means this part is not drawn for this entity.
		if (model != null){
			poseStack.pushPose();
			// The colour is forced fully opaque and stored on the model, so the model's override
			// is the tint that gets drawn.
			model.setColor(FastColor.ARGB32.opaque(this.getColor(genetics)));
			// Copying the parent model's properties before setupAnim keeps the part in step with
			// the body's state, such as baby or riding.
			this.getParentModel().copyPropertiesTo(model);
			model.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
			// Overlay coords with whiteness 0 still carry the red hurt flash from the entity, so
			// the part flashes together with the body.
			model.renderToBuffer(poseStack, multiBufferSource.getBuffer(this.getRenderType(genetics)), packedLight, LivingEntityRenderer.getOverlayCoords(entity, 0.0F));
			poseStack.popPose();
		}
	}
	
	public abstract RenderType getRenderType(Diggle.Genetics genetics);
	
	public abstract DiggleColorableModel<T> getModel(Diggle.Genetics genetics);
	
	/**
	 * Defaults to the body colour; subclasses can override this to tint a part differently.
	 */
	public int getColor(Diggle.Genetics genetics) {
		return genetics.bodyColor;
	}
}
