package com.velvonor.EnderDragonEggPlus.Listeners;

import com.velvonor.EnderDragonEggPlus.Managers.EggManager;
import com.velvonor.EnderDragonEggPlus.Managers.EggQuitPlacementManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Listener responsible for handling player join and quit events
 * to manage dragon egg interactions.
 */
public class PlayerJoinQuitListener implements Listener {

    private EggManager manager;
    private EggQuitPlacementManager eggQuitManager;

    /**
     * Constructor for PlayerJoinQuitListener.
     *
     * @param manager Manager handling dragon egg mechanics.
     * @param eggQuitManager Manager responsible for handling egg placement on player quit.
     */
    public PlayerJoinQuitListener(EggManager manager, EggQuitPlacementManager eggQuitManager) {
        this.manager = manager;
        this.eggQuitManager = eggQuitManager;
    }

    /**
     * Event handler triggered when a player joins the server.
     *
     * @param ev PlayerJoinEvent to handle.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent ev) {
        // Delivers teleport warnings that were queued while this player was offline.
        this.manager.sendWarnMessage(ev.getPlayer());
    }

    /**
     * Event handler triggered when a player quits the server.
     *
     * @param ev PlayerQuitEvent to handle.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent ev) {
        // May drop carried eggs into the world, depending on config and game mode.
        this.eggQuitManager.playerQuit(ev.getPlayer());
    }
}
