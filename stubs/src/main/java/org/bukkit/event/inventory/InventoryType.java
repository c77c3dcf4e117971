// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, CRAFTING, PLAYER
}
