// Stand-in for the game's AnimationState: whether an animation runs.
package net.minecraft.world.entity;

public class AnimationState {
    private boolean started;

    public void startIfStopped(int tick) {
        // The tick is ignored; the game records it as the animation's start time.
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
