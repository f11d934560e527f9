/*
 * Draws eyebrows by rendering the parent diggle model a second time with an eyebrow texture chosen
 * by the genetics' eyebrow type, so the eyebrows follow the body's current pose without a separate
 * model. The render type is cutout with no back-face culling, so transparent texels leave the
 * layers beneath visible. The eyebrows are tinted with the opaque body colour rather than the eye
 * colour.
 */
package net.jaltalix.diggles.client.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;

import net.jaltalix.diggles.client.model.DiggleModel;
import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class EyebrowLayer<T extends Diggle, M extends DiggleModel<T>> extends DiggleLayer<T, M> {
	
	/**
	 * Five entries, one per eyebrow type used as a key by renderLayer.
	 */
	public static final Map<Diggle.Genetics.EyebrowType, ResourceLocation> EYEBROW_TEXTURES = Map.of(
		Diggle.Genetics.EyebrowType.NORMAL, ResourceLocation.tryBuild("diggles", "textures/entities/layers/diggle_eyebrows_normal.png"),	
		Diggle.Genetics.EyebrowType.ANGRY, ResourceLocation.tryBuild("diggles", "textures/entities/layers/diggle_eyebrows_angry.png"),	
		Diggle.Genetics.EyebrowType.LASHES, ResourceLocation.tryBuild("diggles", "textures/entities/layers/diggle_eyebrows_lashes.png"),
		Diggle.Genetics.EyebrowType.LONG_LASHES, ResourceLocation.tryBuild("diggles", "textures/entities/layers/diggle_eyebrows_long_lashes.png"),
		Diggle.Genetics.EyebrowType.ARCHED, ResourceLocation.tryBuild("diggles", "textures/entities/layers/diggle_eyebrows_arched.png")	
	);
	
	public EyebrowLayer(RenderLayerParent<T, M> renderer) {
		super(renderer);
	}

	@Override
	protected void renderLayer(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, T entity, Diggle.Genetics genetics, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
		// The push and pop around the draw keep any transform made in this layer local to it.
		poseStack.pushPose();
		VertexConsumer vertexConsumer = multiBufferSource.getBuffer(RenderType.entityCutoutNoCull(EYEBROW_TEXTURES.get(genetics.eyebrowType)));
		// Reusing the parent model redraws the pose the main renderer set up this frame, only with
		// the eyebrow texture and a body-colour tint.
		this.getParentModel().renderToBuffer(poseStack, vertexConsumer, packedLight, LivingEntityRenderer.getOverlayCoords(entity, 0.0F), FastColor.ARGB32.opaque(genetics.bodyColor));
		poseStack.popPose();
	}
}
