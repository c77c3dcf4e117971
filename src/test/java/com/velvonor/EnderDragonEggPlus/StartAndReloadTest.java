/*
 * Checks startup files, saving on stop and the edep reload command. A fresh start copies the
 * bundled config byte for byte and creates data.yml and the bStats settings. stop writes each
 * egg's owner, and edep needs admin from a player but not from the console. A reload resets timers
 * and cooldowns only when its flags are on.
 */
package com.velvonor.EnderDragonEggPlus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartAndReloadTest extends HostTest {

    @Test
    void freshStartWritesItsFilesAndStopSavesTheEggs() throws Exception {
        start();
        try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
            assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(dataFile("config.yml").toPath()));
        }
        assertTrue(dataFile("data.yml").exists());
        assertTrue(YamlConfiguration.loadConfiguration(dir.resolve("plugins/bStats/config.yml").toFile()).isSet("serverUuid"));

        run("join Alex", "give Alex DRAGON_EGG 1", "place Alex 0 64 0", "stop");
        YamlConfiguration data = YamlConfiguration.loadConfiguration(dataFile("data.yml"));
        String egg = data.getConfigurationSection("Eggs").getKeys(false).iterator().next();
        assertEquals("Alex", data.getString("Eggs." + egg + ".ownerName"));
        assertEquals(player("Alex").getUniqueId().toString(), data.getString("Eggs." + egg + ".owner"));
    }

    @Test
    void edepNeedsAdminForPlayersAndReloadsTheConfig() throws Exception {
        start();
        run("join Alex", "cmd Alex edep");
        assertEquals(plain(ConfigSettings.getNoPermission()), last("Alex"));

        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        // Saved without config(), which would already reload from the console; here Alex's edep
        // must do the reload.
        config.set("reloadConfig", "&aReloaded!");
        config.save(dataFile("config.yml"));
        run("perm Alex enderdragoneggplus.admin", "cmd Alex edep", "edep");
        // The &a code does not appear in what Alex or the console receive.
        assertEquals("Reloaded!", last("Alex"));
        List<String> console = host.getServer().getConsoleSender().getMessages();
        assertEquals("Reloaded!", console.get(console.size() - 1));
    }

    @Test
    void reloadResetsTimersAndCooldownsOnlyWhenAsked() throws Exception {
        start();
        run("join Alex", "give Alex DRAGON_EGG 1", "place Alex 0 64 0", "wait 3", "edep", "click Alex right 0 64 0");
        assertEquals(plain(ConfigSettings.getEggDetails(10797, 10797 - 3600).get(1)), said("Alex").get(said("Alex").size() - 3));

        config("forceTimerChangeOnReload", true, "cooldownResetOnReload", true, "eggLastTime", 50);
        run("click Alex right 0 64 0", "click Alex left 0 64 0");
        assertEquals(plain(ConfigSettings.getEggDetails(50, 50 - 3600).get(1)), said("Alex").get(said("Alex").size() - 4));
        assertEquals(plain(ConfigSettings.getPickupMessage(10)), last("Alex"));
    }
}
