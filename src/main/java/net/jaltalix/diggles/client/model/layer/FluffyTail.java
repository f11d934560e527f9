/*
 * Makes the fluffy tail layer, a single 3-by-4-by-3 box on the body bone built by createPartLayer.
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

/** A thick tail standing up at the back of the body. */
@OnlyIn(Dist.CLIENT)
public class FluffyTail<T extends Diggle> extends DiggleModel<T> {

	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.tryBuild("diggles", "fluffy_tail"), "main");

	public FluffyTail(ModelPart root) {
		super(root);
	}

	public static LayerDefinition createBodyLayer() {
		// The box spans y -5 to -1, which is one unit above the body's top at -4. Along z it runs
		// from the back face at 2.5 to 5.5.
		return createPartLayer(false,
				-1.5F, -5.0F, 2.5F, 3.0F, 4.0F, 3.0F);
	}
}
