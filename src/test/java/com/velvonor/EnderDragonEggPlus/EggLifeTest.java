/*
 * Checks what happens to a placed egg once its time runs out. The egg leaves its block and
 * reappears near the origin within teleportRange. The owner is warned and others see the same
 * spot, obsidian fills air under the egg, and offline owners get the warning when they join. The
 * setup below gives every test a five-second life and a range of 5.
 */
package com.velvonor.EnderDragonEggPlus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;

import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EggLifeTest extends HostTest {

    @BeforeEach
    void shortLives() throws Exception {
        start();
        config("eggLastTime", 5, "teleportRange", 5);
        run("join Alex", "join Bea", "give Alex DRAGON_EGG 1", "place Alex 0 64 0");
    }

    @Test
    void anEggPastItsTimeMovesToTheHighestBlockNearTheOrigin() throws Exception {
        // With eggLastTime 5, the test expects the egg still in place after 6 seconds (120 ticks)
        // and gone after 8.
        run("wait 6");
        assertEquals(Material.DRAGON_EGG, block(0, 64, 0));
        run("wait 2");
        assertEquals(Material.AIR, block(0, 64, 0));
        int[] spot = teleportSpot("Bea");
        // Bea does not own the egg but gets the same coordinates as Alex, so the spot is announced
        // beyond the owner.
        assertArrayEquals(spot, teleportSpot("Alex"));
        assertEquals(plain(ConfigSettings.getEggTeleportWarnOwner("world", spot[0], spot[1])), last("Alex"));
        assertTrue(Math.abs(spot[0]) <= 5 && Math.abs(spot[1]) <= 5);
        assertEquals(Material.DRAGON_EGG, block(spot[0], World.GROUND, spot[1]));

        // The moved egg goes into Bea's inventory when she clicks it.
        run("click Bea left " + spot[0] + " " + World.GROUND + " " + spot[1]);
        assertEquals(1, eggs("Bea"));
    }

    @Test
    void anEggOverAirGetsObsidianUnderIt() throws Exception {
        // The stone sheet spans x and z from -5 to 5, the whole range. Wherever the egg goes, its
        // column therefore tops out at 80 with air below.
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                host.getServer().getWorld().setType(x, 80, z, Material.STONE);
            }
        }
        run("wait 8");
        int[] spot = teleportSpot("Alex");
        assertEquals(Material.DRAGON_EGG, block(spot[0], 80, spot[1]));
        assertEquals(Material.OBSIDIAN, block(spot[0], 79, spot[1]));
    }

    @Test
    void anOfflineOwnerIsWarnedOnJoin() throws Exception {
        // Alex is offline when the egg moves. Joining must add exactly one message, and its spot
        // must match the one Bea saw.
        run("quit Alex", "wait 8");
        int said = said("Alex").size();
        run("join Alex");
        assertEquals(said + 1, said("Alex").size());
        assertArrayEquals(teleportSpot("Bea"), teleportSpot("Alex"));
    }

    @Test
    void warningsAndBroadcastsFollowTheirSettings() throws Exception {
        config("eggTeleportWarnOwnerEnabled", false, "eggTeleportBroadcastEnabled", false);
        // With both settings off, Bea gets nothing and Alex's last message is still the one from
        // placing the egg.
        run("quit Alex", "wait 8", "join Alex");
        assertEquals(Material.AIR, block(0, 64, 0));
        assertTrue(said("Bea").isEmpty());
        assertEquals(plain(ConfigSettings.getPlacedEgg()), last("Alex"));

        // A warning queued while warnings were on is dropped if they are off when the owner joins.
        config("eggTeleportWarnOwnerEnabled", true);
        run("give Alex DRAGON_EGG 1", "place Alex 1 64 1", "quit Alex", "wait 8");
        assertEquals(Material.AIR, block(1, 64, 1));
        config("eggTeleportWarnOwnerEnabled", false);
        run("join Alex");
        assertEquals(plain(ConfigSettings.getPlacedEgg()), last("Alex"));
    }

    @Test
    void aSpotInAnUnloadedChunkIsFilledWhenAPlayerArrives() throws Exception {
        // A range of 100000 makes a far-off spot likely. The test expects stone at ground level
        // there until Bea arrives. tp is not a Host action, so it runs as a console command.
        config("teleportRange", 100000);
        run("wait 8");
        int[] spot = teleportSpot("Alex");
        assertEquals(Material.STONE, block(spot[0], World.GROUND, spot[1]));
        run("tp Bea " + spot[0] + " 70 " + spot[1]);
        assertEquals(Material.DRAGON_EGG, block(spot[0], World.GROUND, spot[1]));
    }
}
