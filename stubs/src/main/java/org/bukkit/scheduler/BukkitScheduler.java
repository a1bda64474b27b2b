// Stand-in for the Bukkit scheduler: timers run by tick().
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<Runnable> timers = new ArrayList<>();
    private long tick;

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        long start = tick + delay;
        Runnable timer = () -> {
            if (tick >= start && (tick - start) % period == 0) {
                task.run();
            }
        };
        timers.add(timer);
        return () -> timers.remove(timer);
    }

    /**
     * Ticks advance only through explicit calls here, unlike Bukkit, whose server loop drives
     * them.
     */
    public void tick() {
        tick++;
        new ArrayList<>(timers).forEach(Runnable::run);
    }
}
