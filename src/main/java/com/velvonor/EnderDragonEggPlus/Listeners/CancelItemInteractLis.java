/*
 * Stops dragon eggs from leaving a survival player's hands, with each rule turned off by its own
 * config flag. The three rules cover dropping the item, clicking it into any open view other than
 * the player's own inventory, and losing it on death. Creative players are exempt from the drop
 * and click rules. On death the eggs are counted and stripped from both the inventory and the drop
 * list. A stack of the same size is then added back one tick later through the scheduler.
 */
package com.velvonor.EnderDragonEggPlus.Listeners;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;
import com.velvonor.EnderDragonEggPlus.EDEP;
import com.velvonor.EnderDragonEggPlus.Managers.EggQuitPlacementManager;

import java.util.Iterator;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scheduler.BukkitScheduler;

public class CancelItemInteractLis implements Listener {

    private EDEP main;
    private EggQuitPlacementManager eggQuitManager;
    private BukkitScheduler scheduler;

    public CancelItemInteractLis(EDEP main, EggQuitPlacementManager eggQuitManager, BukkitScheduler scheduler) {
        this.main = main;
        this.eggQuitManager = eggQuitManager;
        this.scheduler = scheduler;
    }

    @EventHandler
    public void onCancelDrop(PlayerDropItemEvent ev) {
        // Dropping is allowed by config, nothing to block.
        if (ConfigSettings.getAllowPlayerDropEgg()) {
            return;
        }

        if (ev.getPlayer().getGameMode() == GameMode.CREATIVE) {
            return;
        }

        ItemStack item = ev.getItemDrop().getItemStack();

        if (item != null && item.getType() == Material.DRAGON_EGG) {
            ev.setCancelled(true);
        }
    }

    @EventHandler
    public void onCancelInventory(InventoryClickEvent ev) {
        // Same logic as above.
        if (ConfigSettings.getAllowPlayerStoreEggInContainers()) {
            return;
        }

        Player player = (Player) ev.getWhoClicked();

        if (player.getGameMode() == GameMode.CREATIVE) {
            return;
        }

        ItemStack item = ev.getCurrentItem();

        // A number key swaps the clicked slot with that hotbar slot, so the hotbar item moves too.
        if ((item == null || item.getType() != Material.DRAGON_EGG) && ev.getHotbarButton() >= 0) {
            item = player.getInventory().getItem(ev.getHotbarButton());
        }

        if (item != null && item.getType() == Material.DRAGON_EGG) {
            InventoryView inv = player.getOpenInventory();

            // CRAFTING is the view type reported when only the player's own inventory with its
            // small crafting grid is open, and PLAYER is that inventory itself, so moving eggs
            // between the player's own slots stays allowed and any other open view counts as a
            // container.
            if (inv != null && inv.getType() != InventoryType.CRAFTING && inv.getType() != InventoryType.PLAYER) {
                ev.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onCancelDeath(PlayerDeathEvent ev) {
        if (ConfigSettings.getAllowPlayerDropEggOnDeath()) {
            return;
        }

        Player player = ev.getEntity();
        PlayerInventory inv = player.getInventory();

        // Counted before removal, since remove clears every egg stack and this count is what gets
        // restored.
        int count = eggQuitManager.countDragonEggs(inv);

        inv.remove(Material.DRAGON_EGG);
        // The death drop list is already built by now, so its egg entries must also go or they
        // would fall to the ground alongside the restored stack.
        removeDrops(ev.getDrops());
        
        ItemStack toGive = new ItemStack(Material.DRAGON_EGG, count);

        // Deferred to the next tick so the eggs are added after the death has been processed; the
        // lambda keeps the inventory and stack captured here.
        scheduler.runTask(main, () -> inv.addItem(toGive));
    }

    /**
     * Walks with the iterator and removes through it, so entries can be deleted during the loop
     * without a concurrent modification error.
     */
    private void removeDrops(List<ItemStack> drops) {
        Iterator<ItemStack> it = drops.iterator();

        ItemStack item;
        while (it.hasNext()) {
            item = it.next();
            if (item != null && item.getType() == Material.DRAGON_EGG) {
                it.remove();
            }
        }
    }
}
