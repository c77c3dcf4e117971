/*
 * Keeps the egg registry in step with eggs placed in the world by handing each dragon egg
 * placement, with the player and block, to the egg manager.
 */
package com.velvonor.EnderDragonEggPlus.Listeners;

import com.velvonor.EnderDragonEggPlus.Managers.EggManager;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceLis implements Listener {

    private EggManager manager;

    public BlockPlaceLis(EggManager manager) {
        this.manager = manager;
    }

    /**
     * MONITOR runs after every other priority, so the cancellation check below sees the final
     * decision and cancelled placements are never registered.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onBlockPlace(BlockPlaceEvent ev) {
        if (ev.isCancelled()) {
            return;
        }

        Block block = ev.getBlock();
        ItemStack item = ev.getItemInHand();

        if (block != null && item != null && item.getType() == Material.DRAGON_EGG) {
            this.manager.placeEgg(ev.getPlayer(), block);
        }
    }
}
