// Stand-in for the game's FireBlock: fire (a burrow next to it releases its occupants).
package net.minecraft.world.level.block;

public class FireBlock extends Block {
    public FireBlock(Properties properties) {
        super(properties);
    }
}
