// Stand-in for the game's GrassBlock: the grass block (dirt with grass).
package net.minecraft.world.level.block;

public class GrassBlock extends Block {
    public GrassBlock(Properties properties) {
        super(properties);
    }
}
