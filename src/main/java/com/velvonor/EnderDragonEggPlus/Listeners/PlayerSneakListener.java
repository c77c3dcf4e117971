/*
 * Drives egg rewards and theft from sneaking. Starting to sneak asks the egg manager about eggs
 * near the player, which rewards them for their own eggs and returns nearby eggs owned by others.
 * When stealing is enabled, those eggs start the player's steal timer. Standing up or taking any
 * damage removes the player from the timer.
 */
package com.velvonor.EnderDragonEggPlus.Listeners;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;
import com.velvonor.EnderDragonEggPlus.Managers.EggManager;
import com.velvonor.EnderDragonEggPlus.Objects.EggObject;
import com.velvonor.EnderDragonEggPlus.Timers.StealTimer;

import java.util.HashSet;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class PlayerSneakListener implements Listener {

    private EggManager manager;
    private StealTimer timer;

    public PlayerSneakListener(EggManager manager, StealTimer timer) {
        this.manager = manager;
        this.timer = timer;
    }

    @EventHandler
    public void onPlayerSneak(PlayerToggleSneakEvent ev) {
        Player player = ev.getPlayer();

        // The toggle event fires before the state changes, so true here means the player is
        // standing back up.
        if (player.isSneaking()) {
            timer.removePlayer(player);
            return;
        }

        HashSet<EggObject> eggs = manager.shiftNearEgg(player.getLocation(), player);

        // The reward side of shiftNearEgg has already run; only the steal timer depends on this
        // setting.
        if (!ConfigSettings.getCanPlayersStealEgg()) {
            return;
        }

        this.timer.addPlayer(player, eggs);
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent ev) {
        if (ev.getEntityType() != EntityType.PLAYER) {
            return;
        }

        Player player = (Player) ev.getEntity();

        // Damage of any kind interrupts a steal in progress by clearing sneak and the timer entry.
        player.setSneaking(false);
        this.timer.removePlayer(player);
    }

}
