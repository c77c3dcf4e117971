/*
 * Checks sneaking near eggs. The owner's sneak resets the egg's time and draws rewards. Another
 * player's sneak warns the owner and broadcasts, and after stealEggTime seconds of sneaking the
 * egg moves into that player's inventory. The setup gives Alex's egg a life of 100, a reward time
 * of 99 and a steal time of 3, with Bea and Cid online as others. Host toggles sneaking on each
 * sneak line, so a second line stands the player up.
 */
package com.velvonor.EnderDragonEggPlus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SneakTest extends HostTest {

    @BeforeEach
    void alexPlacesAnEgg() throws Exception {
        start();
        config("eggLastTime", 100, "eggRewardTime", 99, "stealEggTime", 3);
        run("join Alex", "join Bea", "join Cid", "give Alex DRAGON_EGG 1", "place Alex 0 64 0");
    }

    @Test
    void sneakingNearYourEggResetsItsTimeAndGivesAReward() throws Exception {
        run("wait 2", "sneak Alex");
        List<String> said = said("Alex");
        // The shifted-near-egg message is second to last, just before the reward's message.
        assertEquals(plain(ConfigSettings.getShiftedNearEgg()), said.get(said.size() - 2));
        // The default rewards are drawn at random, so either outcome passes: one diamond, or three
        // emeralds with their message.
        if (last("Alex").contains("diamond")) {
            assertEquals(1, count("Alex", Material.DIAMOND));
        } else {
            assertEquals("Your egg gave you emeralds.", last("Alex"));
            assertEquals(3, count("Alex", Material.EMERALD));
        }
        run("click Alex right 0 64 0");
        assertEquals(plain(ConfigSettings.getEggDetails(100, 1).get(1)), said.get(said.size() - 3));
    }

    @Test
    void rewardsFollowTheirSettings() throws Exception {
        // The first sneak line draws 2 rewards of 2 diamonds each, making 4, and the second only
        // stands Alex up. The reward has no message, so the shifted message stays last.
        config("RewardsEgg", Map.of("gift", Map.of("chance", 1, "commands", List.of("give {player} DIAMOND 2"))), "amountOfRewards", 2);
        run("wait 2", "sneak Alex", "sneak Alex");
        assertEquals(4, count("Alex", Material.DIAMOND));
        assertEquals(plain(ConfigSettings.getShiftedNearEgg()), last("Alex"));

        config("rewards", false);
        // With rewards off, sneaking again adds no diamonds.
        run("wait 2", "sneak Alex", "sneak Alex");
        assertEquals(4, count("Alex", Material.DIAMOND));

        config("rewards", true, "eggRewardTime", 50);
        // With eggRewardTime 50 and a life of 100, the sneak still gives the message but no
        // diamonds.
        run("wait 2", "sneak Alex");
        assertEquals(4, count("Alex", Material.DIAMOND));
        assertEquals(plain(ConfigSettings.getShiftedNearEgg()), last("Alex"));
    }

    @Test
    void rewardsAreDrawnByTheirChances() throws Exception {
        config("RewardsEgg", Map.of("one", Map.of("chance", 1, "message", "one"), "two", Map.of("chance", 1, "message", "two")), "amountOfRewards", 4000);
        run("wait 2", "sneak Alex");
        long ones = said("Alex").stream().filter("one"::equals).count();
        // Even odds: 4000 draws land within 2000 +- 200 but once in billions.
        assertTrue(ones > 1800 && ones < 2200, ones + " of 4000");
    }

    @Test
    void sneakingNearAnothersEggStealsIt() throws Exception {
        // Bea's sneak alone warns Alex and broadcasts to Cid, both naming Alex's location.
        run("sneak Bea");
        assertEquals(plain(ConfigSettings.getStealEggOwnerMessage(player("Alex").getLocation())), last("Alex"));
        assertEquals(plain(ConfigSettings.getBroadcastStealMessage(player("Alex").getLocation())), last("Cid"));
        run("wait 1");
        assertEquals(plain(ConfigSettings.getStartSteal()), last("Bea"));
        // The start message came after 1 second. After 3 seconds the egg still stands, and after 4
        // it is gone.
        run("wait 2");
        assertEquals(Material.DRAGON_EGG, block(0, 64, 0));
        run("wait 1");
        assertEquals(Material.AIR, block(0, 64, 0));
        assertEquals(1, eggs("Bea"));
        // Bea is stood up once the steal ends.
        assertFalse(player("Bea").isSneaking());
        assertEquals(plain(ConfigSettings.getStoleEggsMessage(1)), last("Bea"));
        assertEquals(plain(ConfigSettings.getGotStolen(1, "Bea")), last("Alex"));
    }

    @Test
    void eggsThatDoNotFitInTheTakersInventoryDropAtTheirFeet() throws Exception {
        host.getServer().getWorld().setType(5, 64, 5, Material.DRAGON_EGG);
        // 2304 stone is 36 full stacks of 64, which leaves no room. After the 3-second steal and a
        // click on the ownerless egg, both eggs lie at Bea's position.
        run("give Bea STONE 2304", "sneak Bea", "wait 5", "click Bea left 5 64 5");
        assertEquals(Material.AIR, block(0, 64, 0));
        assertEquals(Material.AIR, block(5, 64, 5));
        List<Item> items = host.getServer().getWorld().getItems();
        assertEquals(List.of("1 DRAGON_EGG", "1 DRAGON_EGG"), items.stream().map(i -> i.getItemStack().toString()).toList());
        assertEquals(0, items.get(0).getLocation().distanceSquared(player("Bea").getLocation()));
    }

    @Test
    void standingUpOrDamageStopsTheSteal() throws Exception {
        // As a stop, the second sneak line stands Bea up, while hurt fires a damage event as she
        // still sneaks.
        for (String stop : new String[]{"sneak Bea", "hurt Bea"}) {
            run("sneak Bea", "wait 2", stop, "wait 1");
            assertEquals(plain(ConfigSettings.getStopSteal()), last("Bea"));
            assertFalse(player("Bea").isSneaking());
            // Five more seconds pass the steal time of 3, yet the egg stays.
            run("wait 5");
            assertEquals(Material.DRAGON_EGG, block(0, 64, 0));
        }
    }

    @Test
    void ownersMustBeOnlineOrStealingOnWhenTheSettingsSaySo() throws Exception {
        // With Alex offline the steal is refused, and that refusal is Bea's first message.
        run("quit Alex", "sneak Bea", "wait 6");
        assertEquals(plain(ConfigSettings.getCannotSteal()), said("Bea").get(0));
        assertEquals(Material.DRAGON_EGG, block(0, 64, 0));

        config("canPlayersStealEgg", false);
        // With stealing off, Cid never gets the start message.
        run("join Alex", "sneak Cid", "wait 6");
        assertTrue(said("Cid").stream().noneMatch(m -> m.equals(plain(ConfigSettings.getStartSteal()))));

        config("canPlayersStealEgg", true, "needOwnerOnlineToSteal", false);
        // Bea still sneaks from the first part, so the first line stands her up and the second
        // starts a fresh sneak under the new settings.
        run("quit Alex", "sneak Bea", "sneak Bea", "wait 6");
        assertEquals(1, eggs("Bea"));
    }
}
