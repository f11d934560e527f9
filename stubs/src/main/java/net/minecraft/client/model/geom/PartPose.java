// Stand-in for the game's part pose: where a model part sits relative to its parent, in pixels.
package net.minecraft.client.model.geom;

/**
 * Unlike the game's, no rotation is held.
 */
public record PartPose(float x, float y, float z) {
    public static PartPose offset(float x, float y, float z) {
        return new PartPose(x, y, z);
    }
}
