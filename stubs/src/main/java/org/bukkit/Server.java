// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.TickScheduler;

/**
 * The server: one world, the players it has seen, the console, the plug-ins and their scheduler.
 * Besides the plug-ins' commands it runs give, gamemode, perm and tp.
 */
public class Server {
    private static final List<String> BUILT_IN = List.of("give", "gamemode", "perm", "tp");
    private final World world;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final TickScheduler scheduler = new TickScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    /** Takes over from any server before it. */
    public Server(File folder) throws IOException {
        this.world = new World("world", new File(folder, "world"));
        Bukkit.setServer(this);
    }

    public World getWorld() {
        return world;
    }

    public World getWorld(UUID uid) {
        return world.getUID().equals(uid) ? world : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public TickScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).collect(Collectors.toList());
    }

    /** Online players only. */
    public Player getPlayer(UUID uuid) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public Player getPlayerExact(String name) {
        // The lookup is case-sensitive here, while Bukkit matches the exact name ignoring case.
        Player player = players.get(name);
        return player != null && player.isOnline() ? player : null;
    }

    /** A player seen since the start, online or not; one never seen has no name. */
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return () -> null;
    }

    /** The player of that name, made at spawn when first seen. */
    public Player getOrCreatePlayer(String name) {
        return players.computeIfAbsent(name, n -> new Player(n, world.getSpawnLocation()));
    }

    public boolean getOnlineMode() {
        // Always false here, while a real server reports its online-mode setting.
        return false;
    }

    public String getVersion() {
        return "stand-in";
    }

    public String getName() {
        return "Stand-in";
    }

    /** A plug-in's command, else a built-in one, which a player needs minecraft.command.NAME for. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = pluginManager.getCommand(words[0]);
        if (command != null) {
            return command.execute(sender, words[0], args);
        }
        if (!BUILT_IN.contains(words[0])) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        if (!sender.hasPermission("minecraft.command." + words[0])) {
            sender.sendMessage("You do not have permission to use " + words[0]);
            return false;
        }
        try {
            // The target is args[0], or args[1] for gamemode, which unlike vanilla cannot be left
            // out, so "gamemode creative" ends as a usage error.
            Player target = getPlayerExact(args[words[0].equals("gamemode") ? 1 : 0]);
            if (target == null) {
                sender.sendMessage("No player was found");
                return false;
            }
            switch (words[0]) {
                case "give":
                    ItemStack item = new ItemStack(Material.valueOf(args[1].replace("minecraft:", "").toUpperCase()),
                            args.length > 2 ? Integer.parseInt(args[2]) : 1);
                    target.getInventory().addItem(item);
                    sender.sendMessage("Gave " + item + " to " + target.getName());
                    break;
                case "gamemode":
                    target.setGameMode(GameMode.valueOf(args[0].toUpperCase()));
                    sender.sendMessage("Set " + target.getName() + "'s game mode to " + target.getGameMode());
                    break;
                case "perm":
                    target.addPermission(args[1]);
                    sender.sendMessage("Gave " + target.getName() + " " + args[1]);
                    break;
                default:
                    target.teleport(new Location(world, Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3])));
                    sender.sendMessage("Teleported " + target.getName() + " to " + target.getLocation());
            }
            return true;
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            sender.sendMessage("Usage error in '" + commandLine + "': " + e.getMessage());
            return false;
        }
    }

    /** Disables the plug-ins, which save their data, then saves the world. */
    public void stop() throws IOException {
        pluginManager.disablePlugins();
        world.save();
        System.out.println("Server stopped");
    }
}
