// Stand-in for the game's GoalSelector: runs goals by priority (lower first) so no two share a flag.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);
    private int ticks;

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
    }

    // Every other tick: stop goals that can't continue, start usable goals whose flags are free or held by
    // an interruptable goal of lower priority (which is stopped), then tick all running goals. On the
    // ticks between, only running goals that require an update every tick are ticked.
    public void tick() {
        // The game lets Mob pick the full or running-only pass from its tick count and id, and
        // also skips goals whose flags the mob has disabled; this stub has no disabled flags.
        boolean full = ticks++ % 2 == 0;
        if (full) {
            for (Entry e : goals) if (e.running && !e.goal.canContinueToUse()) stop(e);
            for (Entry e : goals) {
                if (e.running || !free(e) || !e.goal.canUse()) continue;
                for (Goal.Flag flag : e.goal.getFlags()) {
                    Entry old = locks.get(flag);
                    if (old != null) stop(old);
                    locks.put(flag, e);
                }
                e.running = true;
                e.goal.start();
            }
        }
        for (Entry e : goals) if (e.running && (full || e.goal.requiresUpdateEveryTick())) e.goal.tick();
    }

    private boolean free(Entry e) {
        for (Goal.Flag flag : e.goal.getFlags()) {
            Entry old = locks.get(flag);
            if (old != null && !(old.goal.isInterruptable() && e.priority < old.priority)) return false;
        }
        return true;
    }

    private void stop(Entry e) {
        e.running = false;
        locks.values().removeIf(l -> l == e);
        e.goal.stop();
    }

    private static class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
