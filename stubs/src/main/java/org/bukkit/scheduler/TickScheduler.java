// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.plugin.Plugin;

/**
 * Time moves only when the host calls tick, 20 ticks a second. Asynchronous tasks run on the tick
 * thread too; tasks may be added from any thread.
 */
public class TickScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    private static class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long next;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(task, 1, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(task, delay, period);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return add(task, delay, period);
    }

    /** A period of 0 runs the task once. */
    private synchronized BukkitTask add(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, tick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /** Runs every task due at the next tick; a failing task is printed and the others still run. */
    public void tick() {
        List<Task> due;
        synchronized (this) {
            tick++;
            due = tasks.stream().filter(t -> t.next <= tick).collect(Collectors.toList());
        }
        for (Task task : due) {
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
            synchronized (this) {
                if (task.period > 0) {
                    task.next = tick + task.period;
                } else {
                    tasks.remove(task);
                }
            }
        }
    }
}
