/*
 * Makes the long tuffed tail layer: the same rod as LongTail, with a cube on the end, both on the
 * body bone.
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

/** A long thin tail ending in a tuft. */
@OnlyIn(Dist.CLIENT)
public class LongTuffedTail<T extends Diggle> extends DiggleModel<T> {

	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.tryBuild("diggles", "long_tuffed_tail"), "main");

	public LongTuffedTail(ModelPart root) {
		super(root);
	}

	public static LayerDefinition createBodyLayer() {
		// The 2-by-2-by-2 tuft starts at z 7.5, where the rod ends, and spans y -1.5 to 0.5. That
		// centres it on the rod's y -1 to 0.
		return createPartLayer(false,
				-0.5F, -1.0F, 2.5F, 1.0F, 1.0F, 5.0F,
				-1.0F, -1.5F, 7.5F, 2.0F, 2.0F, 2.0F);
	}
}
