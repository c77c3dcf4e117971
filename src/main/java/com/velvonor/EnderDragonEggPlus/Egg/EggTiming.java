/*
 * Counts down one egg's lifetime and reward time on a repeating asynchronous task, and when the
 * lifetime runs out asks the egg manager to teleport the egg by its UUID. The constructor loads
 * both counters from ConfigSettings and starts the task at once. refreshTime resets the counters
 * without restarting the task.
 */
package com.velvonor.EnderDragonEggPlus.Egg;

import com.velvonor.EnderDragonEggPlus.ConfigSettings;
import com.velvonor.EnderDragonEggPlus.EDEP;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class EggTiming {
    private UUID egg;
    private int time, reward;
    private Integer id;

    public EggTiming(EDEP main, UUID egg) {
        this.egg = egg;

        refreshTime();
        startTiming(main);
    }

    public void startTiming(EDEP main) {
        // Runs every 20 ticks with no delay. The egg moves on the first run that finds time below
        // zero, so with time 2 the runs leave 1, 0 and -1, and the fourth run teleports the egg
        // and cancels the task.
        id = (new BukkitRunnable(){
            @Override
            public void run() {
                // Is the time over?
                if (time < 0) {
                    // The teleport is scheduled on the main thread because this task runs
                    // asynchronously.
                    Bukkit.getServer().getScheduler().runTask(main, () -> main.getEggManager().teleportEgg(egg));
                    cancel();
                    return;
                }

                // Check reward
                if (reward > 0) {
                    reward--;
                }

                time--;
            }
        }).runTaskTimerAsynchronously(main, 0, 20).getTaskId();
    }

    public void stopTiming() {
        if (id == null) return;
        Bukkit.getServer().getScheduler().cancelTask(id);
    }

    public void refreshTime() {
        time = ConfigSettings.getEggLastTime();
        if (ConfigSettings.getRewards()) {
            reward = ConfigSettings.getEggRewardTime();
        } else {
            reward = 0;
        }
    }

    public int getTime() {
        return time;
    }

    public int getReward() {
        return reward;
    }
}
