package com.velvonor.EnderDragonEggPlus.Managers;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;
import com.velvonor.EnderDragonEggPlus.Utils.Utils;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;

/**
 * Manager responsible for placing dragon eggs when a player quits the server.
 */
public class EggQuitPlacementManager {

    private PluginManager pm;

    /**
     * Constructor for EggQuitPlacementManager.
     * 
     * @param pm PluginManager used for event handling.
     */
    public EggQuitPlacementManager(PluginManager pm) {
        this.pm = pm;
    }

    /**
     * Handles player quit event and places dragon eggs if necessary.
     * 
     * @param player The player who quit.
     */
    public void playerQuit(Player player) {
        if (!shouldPlaceEggOnQuit(player)) {
            return;
        }

        PlayerInventory inventory = player.getInventory();
        int eggCount = countDragonEggs(inventory);

        if (eggCount > 0) {
            // Remove dragon eggs from the player's inventory
            inventory.remove(Material.DRAGON_EGG);

            // Place the eggs at the player's location
            placeDragonEggs(player, eggCount);
        }
    }

    /**
     * Counts the total number of dragon eggs in the player's inventory.
     * 
     * @param inventory The player's inventory.
     * @return The total count of dragon eggs.
     */
    public int countDragonEggs(PlayerInventory inventory) {
        int count = 0;
        // Sums stack amounts, so two stacks of 3 and 1 count as 4. The death handler uses this
        // too.
        for (ItemStack item : inventory) {
            if (item == null) {
                continue;
            }
            if (item.getType() != Material.DRAGON_EGG) {
                continue;
            }

            count += item.getAmount();
        }
        return count;
    }

    /**
     * Determines whether a egg should be placed on player quit.
     * 
     * @param player The player.
     * @return True if the egg should be placed, false otherwise.
     */
    private boolean shouldPlaceEggOnQuit(Player player) {
        return ConfigSettings.getForcePlaceEggOnQuit() && player.getGameMode() != GameMode.CREATIVE;
    }

    /**
     * Places dragon eggs at the specified location.
     * 
     * @param player The player whose location is used.
     * @param eggCount The number of dragon eggs to place.
     */
    private void placeDragonEggs(Player player, int eggCount) {
        // Cloned so moving upward does not change the player's own location.
        Location location = player.getLocation().clone();
        // Holds how many eggs are still unplaced; it counts down on each successful placement.
        int placedEggs = eggCount;

        int size = location.getWorld().getMaxHeight();

        // Each blocked or cancelled attempt raises eggCount, so the loop keeps going until the
        // original number has been placed or the world's max height is reached.
        for (int i = 0; i < eggCount && location.getY() < size; i++) {
            // Check if egg can be placed at the current location, if not move up one block and try again
            if (location.getBlock().getType() != Material.AIR) {
                location.add(0, 1, 0);
                eggCount++;
                continue; // Retry with the new location
            }

            // Place the dragon egg; the position moves up whether or not it succeeds
            if (placeEggAtLocation(player, location)) {
                placedEggs--;
            } else {
                eggCount++;
            }
        }

        // If there are still eggs not placed, return them to the player's inventory
        if (placedEggs > 0) {
            // Eggs that could not be placed are given back to the quitting player.
            player.getInventory().addItem(new ItemStack(Material.DRAGON_EGG, placedEggs));
        }
    }

    /**
     * Attempts to place a dragon egg at the given location.
     * 
     * @param player The player placing the egg.
     * @param loc The location where the egg will be placed.
     * @return true if the block was successfully placed, false otherwise.
     */
    private boolean placeEggAtLocation(Player player, Location loc) {
        Block block = loc.getBlock();

        // Fires a block place event to simulate placing the egg
        BlockPlaceEvent ev = new BlockPlaceEvent(block, block.getState(), 
                loc.clone().subtract(0, 1, 0).getBlock(), Utils.getEggItem(), player, true);

        pm.callEvent(ev);

        loc.add(0, 1, 0); // Move up by one block

        if (ev.isCancelled()) {
            return false; // Block placement was cancelled
        }

        // The egg is set only if no listener cancelled the event.
        ev.getBlock().setType(Material.DRAGON_EGG); // Place the egg
        return true;
    }
}
