// Stand-in for the game's animation definition: built by its builder; no keyframe channels are kept.
package net.minecraft.client.animation;

public final class AnimationDefinition {
    public static class Builder {
        /**
         * The length is ignored here, unlike in the game.
         */
        public static Builder withLength(float lengthInSeconds) {
            return new Builder();
        }

        public Builder looping() {
            return this;
        }

        public AnimationDefinition build() {
            return new AnimationDefinition();
        }
    }
}
