/*
 * At night or when its inventory is full, walks a diggle to its home burrow and adds it there.
 * canUse also clears a home that is more than 80 blocks away (unless it is a hut), a burrow that
 * is full, or a position that is no longer a burrow block. tick adds the diggle once it is within
 * 1.5 blocks of home. canContinueToUse ends the goal after 300 ticks or when night, full inventory
 * or the burrow entity no longer hold.
 */
package net.jaltalix.diggles.entity.goals;

import java.util.EnumSet;

import net.jaltalix.diggles.block.DiggleBurrowBlock;
import net.jaltalix.diggles.block.DiggleHutBlock;
import net.jaltalix.diggles.block.entity.DiggleBurrowBlockEntity;
import net.jaltalix.diggles.entity.Diggle;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jetbrains.annotations.Nullable;

public class DiggleGoHomeGoal extends Goal {

    /**
     * Cap on the ticks spent trying to reach home.
     */
    protected static final int MAX_TRY_TICKS = 300;

    protected final Diggle diggle;
    protected final double speed;
    @Nullable
    protected DiggleBurrowBlockEntity burrowBlock;
    protected int tryTicks;

    public DiggleGoHomeGoal(Diggle diggle, double speed) {
        this.diggle = diggle;
        this.speed = speed;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if(!this.diggle.isAlive()) {
            return false;
        }
        if(this.diggle.getHomePos() == null) {
            return false;
        }
        if(this.diggle.level().isNight() || this.diggle.getInventory().isFull()) {
            // A distant home is forgotten unless it is a hut block, and the goal does not start.
            if(!this.diggle.getHomePos().closerThan(this.diggle.blockPosition(), 80.0)) {
                if(!(this.diggle.level().getBlockState(this.diggle.getHomePos()).getBlock() instanceof DiggleHutBlock)) {
                    this.diggle.setHomePos(null);
                }
                return false;
            }
            if(this.diggle.level().getBlockEntity(this.diggle.getHomePos()) instanceof DiggleBurrowBlockEntity) {
                DiggleBurrowBlockEntity burrow = (DiggleBurrowBlockEntity) this.diggle.level().getBlockEntity(this.diggle.getHomePos());
                // The burrow entity is cached here so tick() can add the diggle without looking it
                // up again.
                if(burrow.canAddDiggle(this.diggle)) {
                    this.burrowBlock = burrow;
                    return true;
                }
                // A full burrow is dropped as home so another can be found or dug.
                this.diggle.setHomePos(null);
            } else if(!(this.diggle.level().getBlockState(this.diggle.getHomePos()).getBlock() instanceof DiggleBurrowBlock)) {
                this.diggle.setHomePos(null);
            }
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        return this.diggle.isAlive() &&
                this.diggle.getHomePos() != null &&
                this.tryTicks <= MAX_TRY_TICKS &&
                (this.diggle.level().isNight() || this.diggle.getInventory().isFull()) &&
                (this.diggle.level().getBlockEntity(this.diggle.getHomePos()) instanceof DiggleBurrowBlockEntity);
    }

    @Override
    public void start() {
        super.start();
        this.diggle.getNavigation().stop();
    }

    @Override
    public void tick() {
        super.tick();
        final double reach = 1.5;
        if(this.diggle.getHomePos().closerToCenterThan(this.diggle.position(), reach)) {
            // Navigation continues after addDiggle; the goal ends once canContinueToUse fails.
            this.burrowBlock.addDiggle(this.diggle);
        }
        this.diggle.getNavigation().moveTo(this.diggle.getHomePos().getX(), this.diggle.getHomePos().getY(), this.diggle.getHomePos().getZ(), this.speed);
        // Counts every tick, reached or not, toward MAX_TRY_TICKS.
        ++tryTicks;
    }

    @Override
    public void stop() {
        super.stop();
        this.burrowBlock = null;
        this.tryTicks = 0;
    }
}
