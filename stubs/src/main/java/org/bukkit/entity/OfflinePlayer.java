// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.entity;

/**
 * A player the server may or may not have seen; the name is null for one it has not.
 */
public interface OfflinePlayer {
    String getName();
}
