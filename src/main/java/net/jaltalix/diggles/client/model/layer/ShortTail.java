/*
 * Model layer for a Diggle's short tail: the layer definition comes from
 * DiggleModel.createPartLayer with a single group of six numbers, and the constructor hands the
 * part tree it is given straight to DiggleModel.
 */
package net.jaltalix.diggles.client.model.layer;

import net.jaltalix.diggles.client.model.DiggleModel;
import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** A short thin tail at the back of the body. */
@OnlyIn(Dist.CLIENT)
public class ShortTail<T extends Diggle> extends DiggleModel<T> {

	/**
	 * The layer is keyed as diggles:short_tail with the layer name "main"; the model root passed
	 * to the constructor is expected to be built from the definition below.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.tryBuild("diggles", "short_tail"), "main");

	public ShortTail(ModelPart root) {
		super(root);
	}

	/**
	 * ShortTuffedTail's layer starts with these same six numbers, so the two tails share the stem
	 * and differ only in the tuft.
	 */
	public static LayerDefinition createBodyLayer() {
		return createPartLayer(false,
				-0.5F, -1.0F, 2.5F, 1.0F, 1.0F, 2.0F);
	}
}
