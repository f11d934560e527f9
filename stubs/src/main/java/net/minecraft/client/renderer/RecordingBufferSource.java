// Stand-in for the game's buffer source: records each draw (render type, colour, vertices) and the textures absent from the resources.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.resources.ResourceLocation;

public class RecordingBufferSource implements MultiBufferSource {
    public final List<Draw> draws = new ArrayList<>();
    // Not at assets/<namespace>/<path> on the classpath (null: none named).
    public final Set<ResourceLocation> missingTextures = new LinkedHashSet<>();

    @Override
    public VertexConsumer getBuffer(RenderType type) {
        ResourceLocation t = type.texture;
        if (type.item == null && (t == null || RenderType.class.getClassLoader().getResource("assets/" + t.getNamespace() + "/" + t.getPath()) == null))
            missingTextures.add(t);
        Draw draw = new Draw(type);
        draws.add(draw);
        return draw;
    }

    /**
     * Unlike the game's vertex consumers, which buffer each vertex for drawing, a Draw keeps only
     * the last colour, a vertex count and the position sum.
     */
    public static class Draw implements VertexConsumer {
        public final RenderType type;
        public int color, vertices;
        private final Vector3f sum = new Vector3f();

        Draw(RenderType type) {
            this.type = type;
        }

        @Override
        public void addVertex(float x, float y, float z, int color) {
            this.color = color;
            vertices++;
            sum.add(x, y, z);
        }

        public Vector3f centre() {
            return new Vector3f(sum).div(Math.max(vertices, 1));
        }

        @Override
        public String toString() {
            return type + " colour " + Integer.toHexString(color) + " vertices " + vertices;
        }
    }
}
