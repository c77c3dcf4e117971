// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final ItemStack currentItem;
    private final int hotbarButton;

    /** hotbarButton is the hotbar slot of a number key press, else -1. */
    public InventoryClickEvent(Player whoClicked, ItemStack currentItem, int hotbarButton) {
        this.whoClicked = whoClicked;
        this.currentItem = currentItem;
        this.hotbarButton = hotbarButton;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public int getHotbarButton() {
        return hotbarButton;
    }
}
