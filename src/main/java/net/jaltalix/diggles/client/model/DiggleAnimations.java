/*
 * Holds one AnimationDefinition for each animation state on the Diggle, used by
 * DiggleModel.setupAnim.
 */
package net.jaltalix.diggles.client.model;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * One animation per Diggle animation state, as blank placeholders: the keyframes are art.
 */
@OnlyIn(Dist.CLIENT)
public final class DiggleAnimations {
	/**
	 * Each blank() call builds a separate one-second looping definition with no channels, so
	 * playing any of them leaves the pose unchanged.
	 */
	public static final AnimationDefinition IDLE = blank(), WALKING = blank(), SNEAKING = blank(),
			WALKING_SNEAKING = blank(), PANICKING = blank(), WALKING_PANICKING = blank(), START_DIGGING = blank(),
			DIGGING = blank(), STOP_DIGGING = blank(), DIGGING_STONE = blank();

	/**
	 * Only the static fields are meant to be used, so the class is never instantiated.
	 */
	private DiggleAnimations() {
	}

	private static AnimationDefinition blank() {
		return AnimationDefinition.Builder.withLength(1.0F).looping().build();
	}
}
