/*
 * Keeps dragon eggs from being lost: dropped egg items take no damage of any kind, and egg blocks
 * ignore physics updates.
 */
package com.velvonor.EnderDragonEggPlus.Listeners;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class CancelItemDeath implements Listener {

    @EventHandler
    public void onEggItemDamage(EntityDamageEvent ev) {
        if (ev.getEntityType() != EntityType.DROPPED_ITEM) return;

        Item e = (Item) ev.getEntity();
        if (e.getItemStack() == null || e.getItemStack().getType() != Material.DRAGON_EGG) return;

        ev.setCancelled(true);
    }

    @EventHandler
    public void onEggPhysics(BlockPhysicsEvent ev) {
        // Cancelling the physics event stops the egg block from reacting to changes around it,
        // such as falling when the block under it is removed.
        if (ev.getBlock() == null || ev.getBlock().getType() != Material.DRAGON_EGG) return;

        ev.setCancelled(true);
    }
}
