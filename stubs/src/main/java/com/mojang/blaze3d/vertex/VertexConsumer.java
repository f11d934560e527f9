// Stand-in for the game's vertex consumer: receives each drawn vertex (position after the pose, colour).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void addVertex(float x, float y, float z, int color);
}
