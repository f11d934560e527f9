/*
 * Block entity renderer that draws a diggle egg as one small box model. The box is tinted by the
 * block entity's egg colour and textured according to the block's HATCH state value.
 * createMainLayer defines the mesh that the constructor bakes through LAYER_LOCATION, so that
 * layer must be registered with this definition before a renderer is created.
 */
package net.jaltalix.diggles.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.jaltalix.diggles.block.DiggleEggBlock;
import net.jaltalix.diggles.block.entity.DiggleEggBlockEntity;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class DiggleEggRenderer implements BlockEntityRenderer<DiggleEggBlockEntity> {
	
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.tryBuild("diggles", "diggleegg"), "main");
	/**
	 * Textures are indexed by hatch stage: 0 is the plain egg, 1 and 2 are the later stages.
	 */
	public static final ResourceLocation[] EGG_TEXTURES = {
		ResourceLocation.tryBuild("diggles", "textures/block/diggle_egg.png"),
		ResourceLocation.tryBuild("diggles", "textures/block/diggle_egg_hatch2.png"),
		ResourceLocation.tryBuild("diggles", "textures/block/diggle_egg_hatch3.png"),
	};
	
	private final ModelPart egg;

	public DiggleEggRenderer(BlockEntityRendererProvider.Context context) 
	{
		this.egg = context.bakeLayer(LAYER_LOCATION);
	}
	
	@Override
	public void render(DiggleEggBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,int packedOverlay) 
	{
		poseStack.pushPose();
		// Moves to the block's horizontal centre and down 1.25 blocks; the flip below then brings
		// the model back up.
		poseStack.translate(0.5F, -1.25F, 0.5F);
		// A 180 degree turn about X around height 1.375 maps a model height y to 2.75 - y, and
		// with the -1.25 shift to 1.5 - y. The egg box spans 20 to 24 pixels (1.25 to 1.5 blocks),
		// so it lands at 0 to 0.25, upright on the block floor.
		poseStack.rotateAround(Axis.XP.rotationDegrees(180F), 0F, 1.375F, 0F);
		int hatch = blockEntity.getBlockState().getValue(DiggleEggBlock.HATCH);
		// A hatch value at or past the array length, such as 3, reads the last texture instead of
		// indexing out of bounds.
		ResourceLocation texture = (hatch >= DiggleEggRenderer.EGG_TEXTURES.length) ? DiggleEggRenderer.EGG_TEXTURES[DiggleEggRenderer.EGG_TEXTURES.length-1] : DiggleEggRenderer.EGG_TEXTURES[hatch];
		VertexConsumer vertexConsumer = bufferSource.getBuffer(RenderType.entitySolid(texture));
		egg.render(poseStack, vertexConsumer, packedLight, packedOverlay, blockEntity.getEggColor());
		poseStack.popPose();
	}
	
	public static LayerDefinition createMainLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// A 3x4x3 pixel box whose offset of 24 puts its base at model height 24, which the flip in
		// render maps to the block floor.
		partdefinition.addOrReplaceChild("egg", CubeListBuilder.create().texOffs(0, 0).addBox(-1.5F, -4.0F, -1.5F, 3.0F, 4.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

		// The 16x16 size is the texture area the box's UVs are laid out against.
		return LayerDefinition.create(meshdefinition, 16, 16);
	}
}
