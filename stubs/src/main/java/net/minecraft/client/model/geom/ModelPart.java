// Stand-in for the game's model part: boxes plus named children, posed and rotated (reset to the baked pose), drawn as 24 vertices per box.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ModelPart {
    // Corner indices (bit 0: max x, bit 1: max y, bit 2: max z) of the six faces, four each.
    private static final String FACES = "026413750154237601324576";
    public float x, y, z, xRot, yRot;
    private final List<float[]> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.offset(0F, 0F, 0F);

    /** Each cube is {minX, minY, minZ, maxX, maxY, maxZ} in pixels. */
    public ModelPart(List<float[]> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void setInitialPose(PartPose pose) {
        initialPose = pose;
    }

    public void resetPose() {
        x = initialPose.x();
        y = initialPose.y();
        z = initialPose.z();
        // Rotations always go back to zero, since PartPose here holds none, while the game
        // restores the pose's rotation.
        xRot = yRot = 0F;
    }

    // This part, then every part below it.
    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16F, y / 16F, z / 16F);
        poseStack.last().rotateY(yRot).rotateX(xRot);
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        poseStack.pushPose();
        translateAndRotate(poseStack);
        Vector3f v = new Vector3f();
        for (float[] c : cubes) {
            for (int i = 0; i < 24; i++) {
                int k = FACES.charAt(i) - '0';
                v.set(c[(k & 1) * 3], c[1 + (k & 2) / 2 * 3], c[2 + (k & 4) / 4 * 3]).div(16F);
                poseStack.last().transformPosition(v);
                // Only position and colour reach the consumer; light, overlay, UVs and normals are
                // dropped, unlike the game.
                consumer.addVertex(v.x, v.y, v.z, color);
            }
        }
        for (ModelPart child : children.values()) child.render(poseStack, consumer, light, overlay, color);
        poseStack.popPose();
    }
}
