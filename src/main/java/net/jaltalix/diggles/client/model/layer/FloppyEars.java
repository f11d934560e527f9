/*
 * Makes the floppy ears layer: two boxes hung on the head bone by createPartLayer, so they turn
 * with the head.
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

/** Two ears hanging down the sides of the head. */
@OnlyIn(Dist.CLIENT)
public class FloppyEars<T extends Diggle> extends DiggleModel<T> {

	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.tryBuild("diggles", "floppy_ears"), "main");

	public FloppyEars(ModelPart root) {
		super(root);
	}

	public static LayerDefinition createBodyLayer() {
		// The head spans x -3 to 3, so the 1-wide ears at x -4 to -3 and 3 to 4 sit flush against
		// its sides. They hang 3 down from its top, y -4 to -1.
		return createPartLayer(true,
				-4.0F, -4.0F, -1.0F, 1.0F, 3.0F, 2.0F,
				3.0F, -4.0F, -1.0F, 1.0F, 3.0F, 2.0F);
	}
}
