// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Static access to the one running server.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /** Each new server replaces the last one, so tests can start one after another. */
    static void setServer(Server server) {
        // Real Bukkit.setServer is public and throws once a server is set; this one is
        // package-private and simply overwrites.
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static Player getPlayer(UUID uuid) {
        return server.getPlayer(uuid);
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return server.getOfflinePlayer(uuid);
    }

    public static World getWorld(UUID uid) {
        return server.getWorld(uid);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static boolean getOnlineMode() {
        return server.getOnlineMode();
    }

    public static String getVersion() {
        return server.getVersion();
    }

    public static String getName() {
        return server.getName();
    }
}
