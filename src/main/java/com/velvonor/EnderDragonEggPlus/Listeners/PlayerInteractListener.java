/*
 * Takes over every player click on a dragon egg block. The normal interaction is cancelled, left
 * clicks go to leftClickEgg with the block, and right clicks go to rightClickEgg with the block's
 * location.
 */
package com.velvonor.EnderDragonEggPlus.Listeners;

import com.velvonor.EnderDragonEggPlus.EDEP;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteractListener implements Listener {
    private EDEP main;

    public PlayerInteractListener(EDEP main) {
        this.main = main;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockInteract(PlayerInteractEvent ev) {
        // Clicks that are already cancelled, or whose block or item use another handler has
        // denied, are left alone.
        if (ev.isCancelled() || ev.useInteractedBlock() == Event.Result.DENY || ev.useItemInHand() == Event.Result.DENY) return;

        Block block = ev.getClickedBlock();
        if (block == null || block.getType() != Material.DRAGON_EGG) return;
        Player p = ev.getPlayer();

        // The event is cancelled for every action on the egg, including actions not handled below,
        // so the egg's own click behaviour never runs.
        ev.setCancelled(true);

        if (ev.getAction() == Action.LEFT_CLICK_BLOCK) {

            main.getEggManager().leftClickEgg(p, block);
        } else if (ev.getAction() == Action.RIGHT_CLICK_BLOCK) {

            main.getEggManager().rightClickEgg(p, block.getLocation());
        }
    }
}
