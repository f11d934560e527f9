/*
 * Mob renderer for Diggle entities. It draws the baked DiggleModel with one shared base texture,
 * then runs its layers in the order they are added: fur, eyes, eyebrows, ears, tail and held item.
 * Babies are drawn at half size.
 */
package net.jaltalix.diggles.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.jaltalix.diggles.client.model.DiggleModel;
import net.jaltalix.diggles.client.renderer.layer.EarsLayer;
import net.jaltalix.diggles.client.renderer.layer.EyebrowLayer;
import net.jaltalix.diggles.client.renderer.layer.EyesLayer;
import net.jaltalix.diggles.client.renderer.layer.FurLayer;
import net.jaltalix.diggles.client.renderer.layer.TailLayer;
import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class DiggleRenderer<T extends Diggle> extends MobRenderer<T, DiggleModel<T>> {

	public static final ResourceLocation BASE_TEXTURE = ResourceLocation.tryBuild("diggles", "textures/entities/diggle_base.png");

	public DiggleRenderer(EntityRendererProvider.Context context) {
		// 0.5F is the shadow radius handed to MobRenderer.
		super(context, new DiggleModel<>(context.bakeLayer(DiggleModel.LAYER_LOCATION)), 0.5F);
		this.addLayer(new FurLayer<T, DiggleModel<T>>(this));
		this.addLayer(new EyesLayer<T, DiggleModel<T>>(this));
		this.addLayer(new EyebrowLayer<T, DiggleModel<T>>(this));
		// The ears and tail layers also take the model set, because they bake their own part
		// models rather than only reusing the parent model.
		this.addLayer(new EarsLayer<T, DiggleModel<T>>(this, context.getModelSet()));
		this.addLayer(new TailLayer<T, DiggleModel<T>>(this, context.getModelSet()));
		this.addLayer(new ItemInHandLayer<T, DiggleModel<T>>(this, context.getItemInHandRenderer()));
	}

	@Override
	protected void scale(T entity, PoseStack poseStack, float partialTick) 
	{
		// Scaling all three axes by 0.5 halves a baby's height, width and depth. Adults get no
		// scale call, so they keep the model's own size.
		if (entity.isBaby()) {
			poseStack.scale(0.5F, 0.5F, 0.5F);
		}
	}

	@Override
	public ResourceLocation getTextureLocation(T entity) 
	{
		// Every entity gets the same base texture; per-entity looks come from the tinted layers.
		return BASE_TEXTURE;
	}

}
