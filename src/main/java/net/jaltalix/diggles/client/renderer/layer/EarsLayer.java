/*
 * Draws one of three ear models, chosen by the entity's ear type. Each model is baked once in the
 * constructor and tinted with the inherited body colour. The ear type selects both the model in
 * getModel and the solid texture in getRenderType, so each ear type needs an entry in both places.
 */
package net.jaltalix.diggles.client.renderer.layer;

import java.util.Map;

import net.jaltalix.diggles.client.model.DiggleColorableModel;
import net.jaltalix.diggles.client.model.DiggleModel;
import net.jaltalix.diggles.client.model.layer.FloppyEars;
import net.jaltalix.diggles.client.model.layer.PointyEars;
import net.jaltalix.diggles.client.model.layer.RoundEars;
import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class EarsLayer<T extends Diggle, M extends DiggleModel<T>> extends DiggleModelLayer<T, M> {
	
	/**
	 * One texture per ear type, looked up by the same value that getModel switches on.
	 */
	public static final Map<Diggle.Genetics.EarType, ResourceLocation> EAR_TEXTURES = Map.of(
		Diggle.Genetics.EarType.ROUND, ResourceLocation.tryBuild("diggles", "textures/entities/layers/round_ears.png"),
		Diggle.Genetics.EarType.POINTY, ResourceLocation.tryBuild("diggles", "textures/entities/layers/pointy_ears.png"),
		Diggle.Genetics.EarType.FLOPPY, ResourceLocation.tryBuild("diggles", "textures/entities/layers/floppy_ears.png")
	);
	
	private final RoundEars<T> roundEars;
	private final PointyEars<T> pointyEars;
	private final FloppyEars<T> floppyEars;

	public EarsLayer(RenderLayerParent<T, M> renderer, EntityModelSet modelSet) {
		super(renderer, modelSet);
		// Each model is baked once here and reused every frame. DiggleModelLayer overwrites its
		// stored colour before each draw, so the models can be shared across entities.
		this.roundEars = new RoundEars<>(modelSet.bakeLayer(RoundEars.LAYER_LOCATION));
		this.pointyEars = new PointyEars<>(modelSet.bakeLayer(PointyEars.LAYER_LOCATION));
		this.floppyEars = new FloppyEars<>(modelSet.bakeLayer(FloppyEars.LAYER_LOCATION));
	}

	@Override
	public RenderType getRenderType(Diggle.Genetics genetics) {
		return RenderType.entitySolid(EAR_TEXTURES.get(genetics.earType));
	}

	@Override
	public DiggleColorableModel<T> getModel(Diggle.Genetics genetics) {
		// Any ear type without a case returns null, and DiggleModelLayer then draws no ears for
		// that entity.
		switch(genetics.earType) {
			case ROUND:
				return this.roundEars;
			case FLOPPY:
				return this.floppyEars;
			case POINTY:
				return this.pointyEars;
			default:
				return null;
		}
	}

}
