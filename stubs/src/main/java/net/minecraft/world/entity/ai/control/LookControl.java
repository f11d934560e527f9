// Stand-in for the game's LookControl: keeps the point a mob wants to look at and turns it there each tick.
package net.minecraft.world.entity.ai.control;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    @Nullable
    protected Vec3 wanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity) {
        setLookAt(entity.position());
    }

    public void setLookAt(Vec3 pos) {
        wanted = pos;
    }

    public void tick() {
        if (wanted != null) mob.lookAt(wanted);
        wanted = null;
    }
}
