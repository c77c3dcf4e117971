// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
