/*
 * Passes each dragon egg placement to the egg manager's placeEgg, with the player and the placed
 * block.
 */
package com.velvonor.EnderDragonEggPlus.Listeners;

import com.velvonor.EnderDragonEggPlus.EDEP;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceListener implements Listener {
    private EDEP main;

    public BlockPlaceListener(EDEP main) {
        this.main = main;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockPlace(BlockPlaceEvent ev) {
        if (ev.isCancelled()) return;

        Block block = ev.getBlock();
        // Both the placed block and the item in hand must be a dragon egg. Placements already
        // cancelled by earlier handlers are ignored.
        if (block == null || block.getType() != Material.DRAGON_EGG) return;

        ItemStack item = ev.getItemInHand();
        if (item == null || item.getType() != Material.DRAGON_EGG) return;

        main.getEggManager().placeEgg(ev.getPlayer(), block);
    }
}
