// Stand-in for the game's GameEvent: a named event that the level records.
package net.minecraft.world.level.gameevent;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Events here are plain named objects, not registered holders with a notification radius as in the
 * game.
 */
public class GameEvent {
    public static final GameEvent ENTITY_ACTION = new GameEvent("entity_action");
    public static final GameEvent EAT = new GameEvent("eat");
    public static final GameEvent BLOCK_CHANGE = new GameEvent("block_change");

    public final String name;

    public GameEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
        public static Context of(@Nullable Entity entity, @Nullable BlockState state) {
            return new Context(entity, state);
        }
    }
}
