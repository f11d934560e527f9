/*
 * Makes the bunny tail layer, a single 2-by-2-by-2 box on the body bone built by createPartLayer.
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

/** A round puff at the back of the body. */
@OnlyIn(Dist.CLIENT)
public class BunnyTail<T extends Diggle> extends DiggleModel<T> {

	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.tryBuild("diggles", "bunny_tail"), "main");

	public BunnyTail(ModelPart root) {
		super(root);
	}

	public static LayerDefinition createBodyLayer() {
		// The box spans x -1 to 1 and y -2 to 0 below the body pivot. Along z it starts at 2.5,
		// which is the back face of the body, and runs to 4.5.
		return createPartLayer(false,
				-1.0F, -2.0F, 2.5F, 2.0F, 2.0F, 2.0F);
	}
}
