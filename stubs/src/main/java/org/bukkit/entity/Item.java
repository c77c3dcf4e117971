// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * An item stack lying on the ground.
 */
public class Item extends Entity {
    private final ItemStack stack;

    public Item(ItemStack stack, Location location) {
        super(EntityType.DROPPED_ITEM, location);
        this.stack = stack;
    }

    public ItemStack getItemStack() {
        return stack;
    }
}
