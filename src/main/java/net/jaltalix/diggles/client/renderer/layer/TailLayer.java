/*
 * Draws one of six tail models, chosen by the entity's tail type, each baked from its own layer in
 * the constructor. DiggleModelLayer then tints the chosen model with the body colour, copies the
 * parent model's state, animates it and draws it. Unlike EarsLayer, it uses a cutout, no-cull
 * render type, so tail textures may have transparent texels and both faces show.
 */
package net.jaltalix.diggles.client.renderer.layer;

import java.util.Map;

import net.jaltalix.diggles.client.model.DiggleColorableModel;
import net.jaltalix.diggles.client.model.DiggleModel;
import net.jaltalix.diggles.client.model.layer.BunnyTail;
import net.jaltalix.diggles.client.model.layer.FluffyTail;
import net.jaltalix.diggles.client.model.layer.LongTail;
import net.jaltalix.diggles.client.model.layer.LongTuffedTail;
import net.jaltalix.diggles.client.model.layer.ShortTail;
import net.jaltalix.diggles.client.model.layer.ShortTuffedTail;
import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TailLayer<T extends Diggle, M extends DiggleModel<T>> extends DiggleModelLayer<T, M> {
	
	/**
	 * The keys are the six tail types that getModel switches on; getRenderType looks up the
	 * texture with the same type.
	 */
	private static final Map<Diggle.Genetics.TailType, ResourceLocation> TAIL_TEXTURES = Map.of(
		Diggle.Genetics.TailType.BUNNY, ResourceLocation.tryBuild("diggles", "textures/entities/layers/diggle_tail_bunny.png"),
		Diggle.Genetics.TailType.FLUFFY, ResourceLocation.tryBuild("diggles", "textures/entities/layers/diggle_tail_fluffy.png"),
		Diggle.Genetics.TailType.SHORT, ResourceLocation.tryBuild("diggles", "textures/entities/layers/diggle_tail_short.png"),
		Diggle.Genetics.TailType.SHORT_TUFFED, ResourceLocation.tryBuild("diggles", "textures/entities/layers/diggle_tail_short_tuffed.png"),
		Diggle.Genetics.TailType.LONG, ResourceLocation.tryBuild("diggles", "textures/entities/layers/diggle_tail_long.png"),
		Diggle.Genetics.TailType.LONG_TUFFED, ResourceLocation.tryBuild("diggles", "textures/entities/layers/diggle_tail_long_tuffed.png")
	);
	private final BunnyTail<T> bunnyTail;
	private final FluffyTail<T> fluffyTail;
	private final ShortTail<T> shortTail;
	private final ShortTuffedTail<T> shortTuffedTail;
	private final LongTail<T> longTail;
	private final LongTuffedTail<T> longTuffedTail;

	/**
	 * All six tail models are baked once from the shared model set for each layer instance, though
	 * only one is drawn per entity.
	 */
	public TailLayer(RenderLayerParent<T, M> renderer, EntityModelSet modelSet) {
		super(renderer, modelSet);
		this.bunnyTail = new BunnyTail<>(modelSet.bakeLayer(BunnyTail.LAYER_LOCATION));
		this.fluffyTail = new FluffyTail<>(modelSet.bakeLayer(FluffyTail.LAYER_LOCATION));
		this.shortTail = new ShortTail<>(modelSet.bakeLayer(ShortTail.LAYER_LOCATION));
		this.shortTuffedTail = new ShortTuffedTail<>(modelSet.bakeLayer(ShortTuffedTail.LAYER_LOCATION));
		this.longTail = new LongTail<>(modelSet.bakeLayer(LongTail.LAYER_LOCATION));
		this.longTuffedTail = new LongTuffedTail<>(modelSet.bakeLayer(LongTuffedTail.LAYER_LOCATION));
	}

	@Override
	public DiggleColorableModel<T> getModel(Diggle.Genetics genetics) {
		// Any tail type without a case returns null, which makes the base class draw no tail for
		// that entity.
		switch(genetics.tailType) {
			case BUNNY:
				return this.bunnyTail;
			case FLUFFY:
				return this.fluffyTail;
			case SHORT:
				return this.shortTail;
			case SHORT_TUFFED:
				return this.shortTuffedTail;
			case LONG:
				return this.longTail;
			case LONG_TUFFED:
				return this.longTuffedTail;
			default:
				return null;
		}
	}

	@Override
	public RenderType getRenderType(Diggle.Genetics genetics) {
		// The texture comes from the same tail type as the model, so for the six listed types the
		// model and texture always match.
		return RenderType.entityCutoutNoCull(TAIL_TEXTURES.get(genetics.tailType));
	}

}
