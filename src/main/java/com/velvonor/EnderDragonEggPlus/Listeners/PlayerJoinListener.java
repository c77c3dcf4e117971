/*
 * On each join, passes the joining player to the egg manager's sendWarnMessage, with no checks
 * made first.
 */
package com.velvonor.EnderDragonEggPlus.Listeners;

import com.velvonor.EnderDragonEggPlus.EDEP;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {
    private EDEP main;

    public PlayerJoinListener(EDEP main) {
        this.main = main;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent ev) {
        Player p = ev.getPlayer();
        main.getEggManager().sendWarnMessage(p);
    }
}
