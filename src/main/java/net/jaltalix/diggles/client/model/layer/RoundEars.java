/*
 * Makes the round ears layer: two 2-by-2 boxes hung on the head bone by createPartLayer, so they
 * turn with the head.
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

/** Two round ears on top of the head. */
@OnlyIn(Dist.CLIENT)
public class RoundEars<T extends Diggle> extends DiggleModel<T> {

	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.tryBuild("diggles", "round_ears"), "main");

	public RoundEars(ModelPart root) {
		super(root);
	}

	public static LayerDefinition createBodyLayer() {
		// The ears span y -6 to -4, on top of the head. At x -3.5 to -1.5 and 1.5 to 3.5, each
		// overhangs the head's sides at ±3 by half a unit.
		return createPartLayer(true,
				-3.5F, -6.0F, -1.0F, 2.0F, 2.0F, 1.0F,
				1.5F, -6.0F, -1.0F, 2.0F, 2.0F, 1.0F);
	}
}
