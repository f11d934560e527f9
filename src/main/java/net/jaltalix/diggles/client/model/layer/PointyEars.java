/*
 * Makes the pointy ears layer: two tall boxes hung on the head bone by createPartLayer, so they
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

/** Two tall pointed ears on top of the head. */
@OnlyIn(Dist.CLIENT)
public class PointyEars<T extends Diggle> extends DiggleModel<T> {

	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.tryBuild("diggles", "pointy_ears"), "main");

	public PointyEars(ModelPart root) {
		super(root);
	}

	public static LayerDefinition createBodyLayer() {
		// The ears span y -7 to -4, standing on the head's top at -4. At x -3 to -2 and 2 to 3,
		// they sit on the head's outer edges.
		return createPartLayer(true,
				-3.0F, -7.0F, -1.0F, 1.0F, 3.0F, 1.0F,
				2.0F, -7.0F, -1.0F, 1.0F, 3.0F, 1.0F);
	}
}
