// Stand-in for the game's packed colour helpers.
package net.minecraft.util;

public class FastColor {
    public static class ARGB32 {
        // Blends each 8-bit channel of a toward b by delta.
        public static int lerp(float delta, int a, int b) {
            int color = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int ca = a >>> shift & 0xFF, cb = b >>> shift & 0xFF;
                color |= (int) Math.floor(ca + delta * (cb - ca)) << shift;
            }
            return color;
        }

        // The colour with its alpha set to 255.
        public static int opaque(int color) {
            return color | 0xFF000000;
        }
    }
}
