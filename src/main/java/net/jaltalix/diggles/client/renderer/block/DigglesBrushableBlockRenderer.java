/*
 * Block-entity renderer for a Diggles brushable block. The dusted stage from the block state sets
 * how far the uncovered item is pushed from the block centre, along the face the block entity
 * recorded as hit. The item is drawn at half size with the light and overlay passed in.
 */
package net.jaltalix.diggles.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.jaltalix.diggles.block.entity.DigglesBrushableBlockEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Draws the item being uncovered, moving out through the brushed face as the dusted stage rises.
 */
@OnlyIn(Dist.CLIENT)
public class DigglesBrushableBlockRenderer implements BlockEntityRenderer<DigglesBrushableBlockEntity> {

	private final ItemRenderer itemRenderer;

	public DigglesBrushableBlockRenderer(BlockEntityRendererProvider.Context context) {
		this.itemRenderer = context.getItemRenderer();
	}

	@Override
	public void render(DigglesBrushableBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
		int dusted = blockEntity.getBlockState().getValue(BlockStateProperties.DUSTED);
		ItemStack item = blockEntity.getItem();
		Direction face = blockEntity.getHitDirection();
		// Nothing is drawn before the first brush stroke (dusted 0), when there is no item, or
		// before a hit face is known; without the null check the face would be dereferenced below.
		if (dusted == 0 || item.isEmpty() || face == null) return;

		// The item's centre sits 0.25, 0.35 or 0.45 from the block centre towards the face.
		float out = 0.15F + dusted * 0.1F;
		// Push and pop keep this translate and scale from carrying over into whatever the caller
		// draws next with the same pose stack.
		poseStack.pushPose();
		// Example: dusted 2 with face EAST gives out 0.35 and step (1, 0, 0), so the item centre
		// lands at (0.85, 0.5, 0.5); the zero steps leave the other two axes at 0.5.
		poseStack.translate(0.5F + face.getStepX() * out, 0.5F + face.getStepY() * out, 0.5F + face.getStepZ() * out);
		poseStack.scale(0.5F, 0.5F, 0.5F);
		this.itemRenderer.renderStatic(item, packedLight, packedOverlay, poseStack, bufferSource);
		poseStack.popPose();
	}
}
