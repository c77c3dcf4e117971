/*
 * Checks a player's own eggs. Placing tracks the egg, left-click takes it back only for its owner
 * and after a cooldown, and right-click shows details. Quitting places carried eggs, and egg items
 * refuse to leave their carrier except in creative or when settings allow. Each test starts with
 * Alex given three eggs and placing one at 0 64 0, so two stay in his inventory.
 */
package com.velvonor.EnderDragonEggPlus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;

import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerEggTest extends HostTest {

    @BeforeEach
    void alexPlacesAnEgg() throws Exception {
        start();
        run("join Alex", "join Bea", "give Alex DRAGON_EGG 3", "place Alex 0 64 0");
    }

    @Test
    void placingTracksTheEgg() {
        assertEquals(plain(ConfigSettings.getPlacedEgg()), last("Alex"));
        assertEquals(Material.DRAGON_EGG, block(0, 64, 0));
        // Three given minus the one placed.
        assertEquals(2, eggs("Alex"));
    }

    @Test
    void leftClickTakesTheEggOnlyForItsOwnerAfterTheCooldown() throws Exception {
        run("click Bea left 0 64 0");
        assertEquals(plain(ConfigSettings.getNotYourEgg("Alex")), last("Bea"));
        run("click Alex left 0 64 0");
        // Alex's first click only gives the pickup message naming 10, and the egg stays.
        assertEquals(plain(ConfigSettings.getPickupMessage(10)), last("Alex"));
        assertEquals(Material.DRAGON_EGG, block(0, 64, 0));

        // Waiting 11 seconds outlasts that 10, so this click takes the egg and brings Alex back to
        // 3.
        run("wait 11", "click Alex left 0 64 0");
        assertEquals(Material.AIR, block(0, 64, 0));
        assertEquals(3, eggs("Alex"));
    }

    @Test
    void permissionsSkipTheOwnerCheckAndTheCooldown() throws Exception {
        // skipcooldown alone does not let Bea take Alex's egg; admin does.
        run("perm Bea enderdragoneggplus.skipcooldown", "click Bea left 0 64 0");
        assertEquals(Material.DRAGON_EGG, block(0, 64, 0));
        run("perm Bea enderdragoneggplus.admin", "click Bea left 0 64 0");
        assertEquals(Material.AIR, block(0, 64, 0));
        assertEquals(1, eggs("Bea"));
    }

    @Test
    void anUntrackedEggGoesToWhoeverClicksIt() throws Exception {
        // The block is set straight in the world, so the plug-in never saw it placed and it has no
        // owner.
        host.getServer().getWorld().setType(5, 64, 5, Material.DRAGON_EGG);
        run("click Bea left 5 64 5");
        assertEquals(Material.AIR, block(5, 64, 5));
        assertEquals(1, eggs("Bea"));
    }

    @Test
    void rightClickShowsTheDetailsToTheOwnerOrAnAdmin() throws Exception {
        // Two seconds in, the expected time is 10798, and the second figure is 3600 less, 7198.
        run("wait 2", "click Alex right 0 64 0");
        List<String> details = ConfigSettings.getEggDetails(10798, 10798 - 3600);
        List<String> said = said("Alex");
        for (int i = 0; i < details.size(); i++) {
            assertEquals(plain(details.get(i)), said.get(said.size() - details.size() + i));
        }
        run("click Bea right 0 64 0");
        assertEquals(plain(ConfigSettings.getNotYourEgg("Alex")), last("Bea"));
        // An admin who is not the owner gets the same details; only the last line is compared.
        run("perm Bea enderdragoneggplus.admin", "click Bea right 0 64 0");
        assertEquals(plain(details.get(details.size() - 1)), last("Bea"));
    }

    @Test
    void quittingPlacesTheCarriedEggsUpwardEachTracked() throws Exception {
        run("quit Alex");
        assertEquals(0, eggs("Alex"));
        // The first spot is taken by the placed egg, so the two eggs stand above it.
        assertEquals(Material.DRAGON_EGG, block(0, 65, 0));
        assertEquals(Material.DRAGON_EGG, block(0, 66, 0));
        assertEquals(Material.AIR, block(0, 67, 0));
        // The eggs placed on quitting keep Alex as owner, so Bea is refused.
        run("click Bea left 0 66 0");
        assertEquals(plain(ConfigSettings.getNotYourEgg("Alex")), last("Bea"));
    }

    @Test
    void quittingInCreativeOrWithPlacingOffKeepsTheEggs() throws Exception {
        run("gamemode creative Alex", "quit Alex");
        assertEquals(2, eggs("Alex"));
        run("join Alex", "gamemode survival Alex");
        config("forcePlaceEggOnQuit", false);
        run("quit Alex");
        assertEquals(2, eggs("Alex"));
        assertEquals(Material.AIR, block(0, 65, 0));
    }

    @Test
    void eggItemsStayWithTheirCarrier() throws Exception {
        // Dropping, storing by click and storing by hotbar key 1 are all refused, so both eggs
        // remain and nothing lies on the ground.
        run("drop Alex", "store Alex", "store Alex 1");
        assertEquals(2, eggs("Alex"));
        assertEquals(0, host.getServer().getWorld().getItems().size());

        // Host empties the inventory on death, so the count is 0 at once. A tick later both eggs
        // are back and none were dropped.
        run("kill Alex");
        assertEquals(0, eggs("Alex"));
        run("wait 1");
        assertEquals(2, eggs("Alex"));
        assertEquals(0, host.getServer().getWorld().getItems().size());
    }

    @Test
    void creativeOrTheSettingsLetEggItemsGo() throws Exception {
        // In creative, Alex drops one egg on the ground and stores the other in the chest, which
        // leaves him none.
        run("gamemode creative Alex", "drop Alex", "store Alex");
        assertEquals(0, eggs("Alex"));
        assertEquals(1, host.getServer().getWorld().getItems().size());

        config("allowPlayerDropEgg", true, "allowPlayerStoreEggInContainers", true, "allowPlayerDropEggOnDeath", true);
        // Bea drops one of three eggs, stores the other two and dies holding one more. Two ground
        // items from her plus Alex's one make three.
        run("give Bea DRAGON_EGG 3", "drop Bea", "store Bea", "give Bea DRAGON_EGG 1", "kill Bea", "wait 1");
        assertEquals(0, eggs("Bea"));
        assertEquals(3, host.getServer().getWorld().getItems().size());
    }
}
