/*
 * Draws the eyes by rendering the parent diggle model again with one shared eye texture, tinted
 * with the genetics' eye colour forced fully opaque. Because it reuses the parent model, the eyes
 * take whatever pose the main model has this frame.
 */
package net.jaltalix.diggles.client.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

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
public class EyesLayer<T extends Diggle, M extends DiggleModel<T>> extends DiggleLayer<T, M> {
	
	public static final ResourceLocation EYES_TEXTURE = ResourceLocation.tryBuild("diggles", "textures/entities/diggle_eyes.png");
	
	public EyesLayer(RenderLayerParent<T, M> renderer) {
		super(renderer);
	}

	@Override
	protected void renderLayer(PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, T entity, Diggle.Genetics genetics, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
		poseStack.pushPose();
		// Cutout with no culling keeps only the opaque eye texels, so the fur and base drawn
		// earlier stay visible around them.
		VertexConsumer vertexConsumer = multiBufferSource.getBuffer(RenderType.entityCutoutNoCull(EYES_TEXTURE));
		// opaque sets the alpha byte to 255, so an eye colour stored without alpha, such as
		// 0x3366CC, becomes 0xFF3366CC and is drawn solid.
		this.getParentModel().renderToBuffer(poseStack, vertexConsumer, packedLight, LivingEntityRenderer.getOverlayCoords(entity, 0.0F), FastColor.ARGB32.opaque(genetics.eyeColor));
		poseStack.popPose();
	}
}
