/*
 * Checks what the plug-in protects and what survives a restart. Dropped eggs resist burning and
 * egg blocks do not fall. Eggs and queued warnings come back from data.yml, and restart flags
 * reset timers and cooldowns. An old config.yml is backed up and rewritten in the current layout
 * while keeping its own values. Each test calls start itself, since some stop and start again
 * midway.
 */
package com.velvonor.EnderDragonEggPlus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class SavingTest extends HostTest {

    @Test
    void droppedEggsDoNotBurnAndEggBlocksDoNotFall() throws Exception {
        start();
        // In creative, Alex drops one egg, places the other at 5 70 5 and drops a diamond. The
        // burn at 0 64 0 is expected to reach both dropped items, and only the diamond burns away.
        run("join Alex", "gamemode creative Alex", "give Alex DRAGON_EGG 2", "drop Alex", "place Alex 5 70 5",
                "give Alex DIAMOND 1", "drop Alex", "burn 0 64 0", "update 5 70 5");
        assertEquals(1, host.getServer().getWorld().getItems().size());
        assertEquals(Material.DRAGON_EGG, host.getServer().getWorld().getItems().get(0).getItemStack().getType());
        assertEquals(Material.DRAGON_EGG, block(5, 70, 5));
    }

    @Test
    void eggsAndWarningsComeBackAfterARestart() throws Exception {
        start();
        config("eggLastTime", 5, "teleportRange", 5);
        // Alex's egg moves while he is offline, which leaves a warning waiting for his next join.
        run("join Alex", "join Bea", "give Alex DRAGON_EGG 1", "place Alex 0 64 0", "quit Alex", "wait 8");
        config("eggLastTime", 100);
        // Bea's egg is placed after the life is raised to 100, so it still stands after the 2
        // seconds and the restart.
        run("give Bea DRAGON_EGG 1", "place Bea 3 64 3", "wait 2");
        restart();

        run("join Alex", "join Bea", "click Bea right 3 64 3");
        // The warning queued before the restart reaches Alex when he joins after it.
        assertEquals(plain(ConfigSettings.getEggTeleportWarnOwner("world", teleportSpot("Alex")[0], teleportSpot("Alex")[1])), last("Alex"));
        assertEquals(plain(ConfigSettings.getEggDetails(103, 4).get(1)), said("Bea").get(1));
        run("click Alex right 3 64 3");
        // Ownership survives the restart: Alex is refused Bea's egg, and she can take it.
        assertEquals(plain(ConfigSettings.getNotYourEgg("Bea")), last("Alex"));
        run("click Bea left 3 64 3");
        assertEquals(1, eggs("Bea"));
    }

    @Test
    void restartFlagsResetTheRestoredEggs() throws Exception {
        start();
        run("join Alex", "give Alex DRAGON_EGG 1", "place Alex 0 64 0", "wait 2");
        // cooldownResetOnReload also acts on restart, so the left click afterwards gives only the
        // full 10-second pickup message.
        config("forceTimerChangeOnRestart", true, "cooldownResetOnReload", true);
        restart();
        run("join Alex", "click Alex right 0 64 0", "click Alex left 0 64 0");
        // forceTimerChangeOnRestart puts the restored egg's time at 10800 despite the 2 seconds
        // waited.
        assertEquals(plain(ConfigSettings.getEggDetails(10800, 0).get(1)), said("Alex").get(1));
        assertEquals(plain(ConfigSettings.getPickupMessage(10)), last("Alex"));
    }

    @Test
    void anOldConfigIsBackedUpAndUpgradedKeepingItsValues() throws Exception {
        start();
        // stop ends the plug-in, so the config can be rewritten before the next start.
        run("join Alex", "give Alex DRAGON_EGG 1", "place Alex 0 64 0", "stop");
        Path config = dataFile("config.yml").toPath();
        // The edit makes an old file: version 1, a custom notYourEgg and no stealEggTime line.
        Files.writeString(config, Files.readString(config).replace("config-settings: 2", "config-settings: 1")
                .replaceAll("notYourEgg: .*", "notYourEgg: 'Hands off, {player}!'").replaceAll("stealEggTime: .*", ""));
        start();

        YamlConfiguration backup = YamlConfiguration.loadConfiguration(dataFile("config-backup.yml"));
        assertEquals(1, backup.getInt("config-settings"));
        assertFalse(backup.isSet("stealEggTime"));
        String upgraded = Files.readString(config);
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            String bundled = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Every comment line of the bundled config must appear in the upgraded file.
            bundled.lines().filter(l -> l.startsWith("#")).forEach(l -> assertTrue(upgraded.contains(l), l));
        }
        YamlConfiguration now = YamlConfiguration.loadConfiguration(config.toFile());
        assertEquals(2, now.getInt("config-settings"));
        // The missing stealEggTime comes back at 10, and the emeralds reward is filled in.
        assertEquals(10, now.getInt("stealEggTime"));
        assertTrue(now.isSet("RewardsEgg.emeralds.commands"));
        YamlConfiguration data = YamlConfiguration.loadConfiguration(dataFile("data.yml"));
        String egg = data.getConfigurationSection("Eggs").getKeys(false).iterator().next();
        assertEquals(10805, data.getInt("Eggs." + egg + ".aliveTime"));

        // The custom notYourEgg text survived the upgrade, with {player} filled by the owner's
        // name.
        run("join Bea", "click Bea left 0 64 0");
        assertEquals("Hands off, Alex!", last("Bea"));
    }
}
