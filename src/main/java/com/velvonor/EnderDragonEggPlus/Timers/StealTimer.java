/*
 * Tracks players who are stealing eggs by sneaking. addPlayer and removePlayer only fill the
 * queues addUUID and removeUUID, and each run applies those queues before counting down the wait
 * for each stealing player. A player who goes offline, stops sneaking or is removed drops out of
 * the steal. A player whose countdown runs out has their eggs passed to the manager's finishSteal.
 */
package com.velvonor.EnderDragonEggPlus.Timers;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;
import com.velvonor.EnderDragonEggPlus.Managers.EggManager;
import com.velvonor.EnderDragonEggPlus.Objects.EggObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class StealTimer implements Runnable {
	private EggManager manager;
	/**
	 * A player has no entry here until the first tick of their steal.
	 */
	private HashMap<UUID, Integer> waitTime;
	private HashMap<UUID, HashSet<EggObject>> stealing;
	private HashSet<UUID> removeUUID;
	private HashMap<UUID, HashSet<EggObject>> addUUID;

	public StealTimer(EggManager manager) {
		this.manager = manager;
		this.waitTime = new HashMap<UUID, Integer>();
		this.stealing = new HashMap<UUID, HashSet<EggObject>>();
		this.removeUUID = new HashSet<UUID>();
		this.addUUID = new HashMap<UUID, HashSet<EggObject>>();
	}

	@Override
	public void run() {
		this.stealing.putAll(this.addUUID); // add all to stealing hashmap
		
		// Only players queued through removePlayer get the stop message here.
		this.removeUUID.forEach(uuid -> {
			this.stealing.remove(uuid);
			this.waitTime.remove(uuid);
			
			Player player = Bukkit.getPlayer(uuid);
			if(player != null && player.isOnline())
				player.sendMessage(ConfigSettings.getStopSteal());
		});//apply all removes from stealing and waitime list
		
		this.addUUID.clear();
		this.removeUUID.clear();
		
		// Players are dropped through removeUUID rather than removed from stealing inside this
		// loop, because changing the map during the loop would break the iteration. For a steal
		// time of 3, the first tick stores 2, the next ticks store 1 and then 0, and the fourth
		// tick finishes the steal.
		for(UUID uuid : this.stealing.keySet()) {
			Player player = Bukkit.getPlayer(uuid);
			if(player == null || !player.isOnline() || !player.isSneaking()) {
				this.waitTime.remove(uuid);
				this.removeUUID.add(uuid);
				continue;
			}
			Integer wait = this.waitTime.get(uuid); // get wait time
			if(wait == null) { // is null, must add config var
				wait = ConfigSettings.getStealEggTime();
				player.sendMessage(ConfigSettings.getStartSteal());
			}else if(wait <= 0) { // if <= 0, steal eggs
				this.waitTime.remove(uuid);
				this.removeUUID.add(uuid);
				this.manager.finishSteal(uuid, this.stealing.get(uuid));
				continue;
			}
			wait -= 1;
			this.waitTime.put(uuid, wait);
		}
		
		this.removeUUID.forEach(uuid -> this.stealing.remove(uuid)); // remove all
		this.removeUUID.clear();
	}
	
	public void removePlayer(Player player) {
		UUID uuid = player.getUniqueId();
		if(this.stealing.containsKey(uuid))
			this.removeUUID.add(uuid);
	}
	
	public void addPlayer(Player player, HashSet<EggObject> add) {
		UUID uuid = player.getUniqueId();
		// A player already queued for removal can't be added again until the next run clears the
		// queue.
		if (this.removeUUID.contains(uuid))
			return;
		// When the owner must be online, each egg whose owner is offline is removed from the
		// caller's set, with one refusal message sent for each such egg.
		if(ConfigSettings.getNeedOwnerOnlineToSteal()) {
			Iterator<EggObject> it = add.iterator();
			while(it.hasNext()) {
				EggObject egg = it.next();
				Player owner = Bukkit.getPlayer(egg.getOwner());
				if(owner == null || !owner.isOnline()) {
					player.sendMessage(ConfigSettings.getCannotSteal());
					it.remove();
				}
			}
		}
		if(add.isEmpty())
			return;
		add.forEach(egg -> {
			Player owner = Bukkit.getPlayer(egg.getOwner());
			if (owner != null)
				owner.sendMessage(ConfigSettings.getStealEggOwnerMessage(egg.getLocation()));
			this.manager.announcePlayers(owner, ConfigSettings.getBroadcastSteal(), ConfigSettings.getBroadcastStealMessage(egg.getLocation()));
		});
		// Replaces any set still pending for the same player.
		this.addUUID.put(uuid, add);
	}
	
}
