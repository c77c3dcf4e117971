// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/**
 * What a player has open: CRAFTING when only their own inventory.
 */
public class InventoryView {
    private final InventoryType type;

    public InventoryView(InventoryType type) {
        this.type = type;
    }

    public InventoryType getType() {
        return type;
    }
}
