/*
 * Each run counts down every tracked egg's pickup cooldown and alive time, and collects the eggs
 * whose alive time has dropped below zero. Those eggs are handed to a task queued through the
 * scheduler, where the manager teleports them away.
 */
package com.velvonor.EnderDragonEggPlus.Timers;

import com.velvonor.EnderDragonEggPlus.EDEP;
import com.velvonor.EnderDragonEggPlus.Managers.EggManager;
import com.velvonor.EnderDragonEggPlus.Objects.EggObject;

import java.util.HashSet;

import org.bukkit.scheduler.BukkitScheduler;

public class EggTimer implements Runnable {

	private EDEP main;
	private EggManager manager;
	private BukkitScheduler scheduler;
	public EggTimer(EDEP main, EggManager manager, BukkitScheduler scheduler) {
		this.manager = manager;
		this.main = main;
		this.scheduler = scheduler;
	}

	@Override
	public void run() {
		// The loop works on a copy, so changes to the manager's egg collection while it runs don't
		// disturb it.
		HashSet<EggObject> eggs = new HashSet<EggObject>(this.manager.getEggs());
		HashSet<EggObject> toRemove = new HashSet<EggObject>();
		for (EggObject egg : eggs) {
			egg.decrementPickupCooldown();
			int timer = egg.decrementAliveTime();
			if (timer < 0)
				toRemove.add(egg);
		}
		// When no egg expired, no task is queued at all.
		if (toRemove.isEmpty())
			return;
		this.scheduler.runTask(main, () -> runOnMain(toRemove));
	}

	private void runOnMain(HashSet<EggObject> toRemove) {
		toRemove.forEach(egg -> {
			this.manager.teleportEggAway(egg);
		});
	}
}
