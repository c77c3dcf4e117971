/*
 * Base for the plug-in tests. start builds a Host over a JUnit temporary folder and loads the
 * plug-in from the test class path. run feeds the Host console lines, and the helpers read back
 * messages, blocks and inventories. start must come before any other helper, since host stays null
 * until then. restart sends stop and then builds a fresh Host over the same folder, so files
 * written under it carry over.
 */
package com.velvonor.EnderDragonEggPlus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.Host;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in in the stand-in host, loaded from the test class path through the host's own
 * loader, and feeds it console lines.
 */
abstract class HostTest {
    @TempDir
    Path dir;
    Host host;

    void start() throws Exception {
        host = new Host(dir.toFile());
        host.getServer().getPluginManager().loadPlugin(getClass().getClassLoader(), dir.resolve("plugins").toFile());
    }

    void restart() throws Exception {
        run("stop");
        start();
    }

    void run(String... lines) throws IOException {
        for (String line : lines) {
            host.execute(line);
        }
    }

    File dataFile(String name) {
        return dir.resolve("plugins/EDEP/" + name).toFile();
    }

    /** Sets values in plugins/EDEP/config.yml and reloads it with /edep. */
    void config(Object... pairs) throws IOException {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        // Arguments alternate key and value: config("a", 1, "b", true) sets a to 1 and b to true.
        // edep then runs from the console, so the plug-in rereads the file.
        for (int i = 0; i < pairs.length; i += 2) {
            config.set((String) pairs[i], pairs[i + 1]);
        }
        config.save(dataFile("config.yml"));
        run("edep");
    }

    List<String> said(String name) {
        return host.getServer().getOrCreatePlayer(name).getMessages();
    }

    String last(String name) {
        List<String> messages = said(name);
        // Null when the player has had no messages.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** A message as a player reads it. */
    static String plain(String message) {
        return ChatColor.stripColor(message);
    }

    Material block(int x, int y, int z) {
        return host.getServer().getWorld().getType(x, y, z);
    }

    int count(String name, Material type) {
        int count = 0;
        for (ItemStack stack : host.getServer().getOrCreatePlayer(name).getInventory()) {
            // Sums every matching stack, so stacks of 64 and 3 diamonds count 67.
            count += stack.getType() == type ? stack.getAmount() : 0;
        }
        return count;
    }

    int eggs(String name) {
        return count(name, Material.DRAGON_EGG);
    }

    Player player(String name) {
        return host.getServer().getOrCreatePlayer(name);
    }

    /** The x and z of the last teleport message the player got. */
    int[] teleportSpot(String name) {
        // Takes the first "x N, z N" in the last message, so "x -3, z 12" gives {-3, 12}.
        Matcher m = Pattern.compile("x (-?\\d+), z (-?\\d+)").matcher(last(name));
        if (!m.find()) {
            throw new AssertionError("no spot in " + last(name));
        }
        return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }
}
