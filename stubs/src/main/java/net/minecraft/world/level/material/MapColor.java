// Stand-in for the game's MapColor: a block's colour on maps (kept, never drawn here).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor PODZOL = new MapColor();
    public static final MapColor SAND = new MapColor();
    public static final MapColor SNOW = new MapColor();
    public static final MapColor STONE = new MapColor();
}
