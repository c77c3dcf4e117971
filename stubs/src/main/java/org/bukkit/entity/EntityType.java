// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM, PLAYER
}
