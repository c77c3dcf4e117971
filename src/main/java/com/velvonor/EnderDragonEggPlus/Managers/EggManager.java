/*
 * Keeps the registry of placed dragon eggs and applies the rules for placing, picking up,
 * stealing, rewarding and teleporting them. Each egg is held twice, in a map keyed by block
 * location for click lookups and in a set for scans such as nearby searches and timer resets. Both
 * must change together: placement adds to each, and pickup, theft and teleport remove from each.
 * Teleport notices for offline owners are queued per owner as location strings and delivered by
 * sendWarnMessage on their next join.
 */
package com.velvonor.EnderDragonEggPlus.Managers;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;
import com.velvonor.EnderDragonEggPlus.Objects.EggObject;
import com.velvonor.EnderDragonEggPlus.Objects.LiteLocation;
import com.velvonor.EnderDragonEggPlus.Utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class EggManager {

    private RewardManager rewardsManager;
    private EggTeleportManager teleportManager;
    /**
     * Keyed by a LiteLocation built from a block location, so a clicked or placed block finds the
     * same entry; only eggs registered through placeEgg appear here.
     */
    private HashMap<LiteLocation, EggObject> eggsMap;
    /**
     * Pending teleport warnings per owner UUID, each entry a location string that sendWarnMessage
     * parses back.
     */
    private HashMap<UUID, List<String>> toSendMessage;
    private HashSet<EggObject> eggs;
    private Random random;

    public EggManager(RewardManager rewardsManager, EggTeleportManager teleportManager) {
        this.rewardsManager = rewardsManager;
        this.teleportManager = teleportManager;
        this.eggsMap = new HashMap<>();
        this.toSendMessage = new HashMap<>();
        this.eggs = new HashSet<>();
        // Shares the reward manager's Random rather than creating a separate one.
        this.random = rewardsManager.getRandom();
    }

    public HashMap<LiteLocation, EggObject> getEggsMap() {
        return eggsMap;
    }

    public HashSet<EggObject> getEggs() {
        return eggs;
    }

    public HashMap<UUID, List<String>> getToSendMessage() {
        return toSendMessage;
    }

    /**
     * Acts only on a registered egg whose alive time has dropped below zero. The egg is
     * unregistered before the teleport is tried, so when no destination is found it stays out of
     * both collections. On success, online players other than the owner may get a broadcast. The
     * owner is told the new coordinates at once, or on their next join if they are offline.
     */
    public void teleportEggAway(EggObject e) {
        if (!this.eggs.contains(e)) {
            return;
        }

        Location loc = e.getLocation();
        LiteLocation liteLoc = new LiteLocation(loc);

        EggObject egg = this.eggsMap.get(liteLoc);

        if (egg != null) {
            if (egg.getAliveTime() < 0) {
                this.eggsMap.remove(liteLoc);
                this.eggs.remove(egg);

                LiteLocation toTeleport = this.teleportManager.teleport(loc, random, egg);

                // if toTeleport is null then the egg couldn't find a suitable location
                // hence we will not teleport the egg
                if (toTeleport == null) {
                    return;
                }

                UUID uuid = egg.getOwner();
                // Null when the owner is offline, which decides between a direct message and the
                // queue below.
                Player owner = Bukkit.getPlayer(uuid);
                String name = loc.getWorld().getName();

                // Broadcast message to server
                String message = ConfigSettings.getEggTeleportBroadcastMessage(name, toTeleport.getX(), toTeleport.getZ());
                // With a null owner nobody is skipped by announcePlayers.
                this.announcePlayers(owner, ConfigSettings.getEggTeleportBroadcastEnabled(), message);

                // With owner warnings off nothing is queued either.
                if (!ConfigSettings.getEggTeleportWarnOwnerEnabled()) {
                    return;
                }

                // Inform owner where the egg got teleported to.
                if (owner != null) {
                    owner.sendMessage(ConfigSettings.getEggTeleportWarnOwner(name, toTeleport.getX(), toTeleport.getZ()));
                } else {
                    List<String> toSend = this.toSendMessage.get(uuid);

                    if (toSend == null) {
                        this.toSendMessage.put(uuid, toSend = new LinkedList<>());
                    }

                    toSend.add(Utils.locationToString(toTeleport));
                }
            }
        }
    }

    /**
     * Sets the block to DRAGON_EGG itself and registers a new egg with a random id, the placer as
     * owner and the configured lifetime.
     */
    public void placeEgg(Player player, Block block) {
        Location loc = block.getLocation();
        block.setType(Material.DRAGON_EGG);

        EggObject egg = new EggObject(player.getName(), UUID.randomUUID(), player.getUniqueId(), loc, ConfigSettings.getEggLastTime(), false);
        this.eggsMap.put(new LiteLocation(loc), egg);
        this.eggs.add(egg);

        player.sendMessage(ConfigSettings.getPlacedEgg());
    }

    /**
     * Rewards the player for each of their own eggs within the configured radius, judging each by
     * its alive time before resetting it. It then returns the nearby eggs owned by others for the
     * steal timer. The confirmation message is sent once, however many owned eggs are near.
     */
    public HashSet<EggObject> shiftNearEgg(Location loc, Player player) {
        HashSet<EggObject>[] result = this.getEggsNear(loc, ConfigSettings.getShiftBlockRadius(), player.getUniqueId());
        HashSet<EggObject> playerEggs = result[0];

        if (playerEggs.isEmpty()) {
            return result[1];
        }

        player.sendMessage(ConfigSettings.getShiftedNearEgg());

        playerEggs.forEach(egg -> {
            this.giveReward(egg.getAliveTime(), egg.getOwner());
            egg.resetAliveTime(ConfigSettings.getEggLastTime());
        });

        return result[1];
    }

    /**
     * Completes a steal only if the thief is online: they get one egg item per stolen egg, and
     * each stolen block becomes air and leaves both collections. Each owner is then told their own
     * count, so two eggs of owner A and one of owner B give the thief 3 eggs, A a message with 2
     * and B one with 1.
     */
    public void finishSteal(UUID uuid, HashSet<EggObject> stolen) {
        if (stolen == null) {
            return;
        }

        Player player = Bukkit.getPlayer(uuid);

        if (player == null) {
            return;
        }

        int amount = stolen.size();

        player.sendMessage(ConfigSettings.getStoleEggsMessage(amount));
        giveEggs(player, new ItemStack(Material.DRAGON_EGG, amount));

        HashMap<UUID, Integer> toMessage = new HashMap<>();

        stolen.forEach(egg -> {
            UUID owner = egg.getOwner();
            Integer i = toMessage.get(owner);

            if (i == null) {
                i = 0;
            }

            // A first sighting starts at 0, so this stores 1.
            toMessage.put(owner, i = i + 1);

            this.eggsMap.remove(new LiteLocation(egg.getLocation()));
            this.eggs.remove(egg);

            egg.getLocation().getBlock().setType(Material.AIR);
        });

        player.setSneaking(false);

        toMessage.entrySet().forEach(entry -> {
            this.sendMessage(player, entry.getKey(), entry.getValue());
        });
    }

    /**
     * Offline owners are skipped, and their count is not queued.
     */
    private void sendMessage(Player thief, UUID uuid, Integer i) {
        if (uuid == null || i == null) {
            return;
        }

        Player player = Bukkit.getPlayer(uuid);

        if (player == null) {
            return;
        }

        player.sendMessage(ConfigSettings.getGotStolen(i, thief.getName()));
    }

    /**
     * A block that is not registered is turned to air and given as an item with no owner check. A
     * registered egg needs the clicker to be its owner or an admin. It also needs its cooldown
     * over or the skipcooldown permission; only then is it unregistered and handed over.
     */
    public void leftClickEgg(Player player, Block block) {
        Location loc = block.getLocation();
        LiteLocation liteLoc = new LiteLocation(loc);

        EggObject egg = this.eggsMap.get(liteLoc);

        if (egg == null) {
            takeEgg(block, player);
            return;
        }

        if (!egg.getOwner().equals(player.getUniqueId()) && !player.hasPermission("enderdragoneggplus.admin")) {
            player.sendMessage(ConfigSettings.getNotYourEgg(egg.getOwnerName()));
            return;
        }

        if (egg.canBePickedUp() || player.hasPermission("enderdragoneggplus.skipcooldown")) {
            this.eggsMap.remove(liteLoc);
            this.eggs.remove(egg);
            takeEgg(block, player);
        } else {
            player.sendMessage(ConfigSettings.getPickupMessage(egg.getCooldown()));
        }
    }

    /**
     * Details go only to the owner or an admin, and clicks on unregistered eggs get no response.
     */
    public void rightClickEgg(Player player, Location loc) {
        LiteLocation liteLoc = new LiteLocation(loc);

        EggObject egg = this.eggsMap.get(liteLoc);

        if (egg == null) {
            return;
        }

        if (!egg.getOwner().equals(player.getUniqueId()) && !player.hasPermission("enderdragoneggplus.admin")) {
            player.sendMessage(ConfigSettings.getNotYourEgg(egg.getOwnerName()));
            return;
        }

        sendEggsDetails(player, egg);
    }

    /**
     * If owner warnings were disabled after entries were queued, the queue is dropped unsent.
     * Entries whose string cannot be parsed are skipped, and the queue is cleared after the loop
     * either way.
     */
    public void sendWarnMessage(Player player) {
        UUID uuid = player.getUniqueId();

        if (!ConfigSettings.getEggTeleportWarnOwnerEnabled()) {
            this.toSendMessage.remove(uuid);
            return;
        }

        List<String> warns = this.toSendMessage.get(uuid);

        if (warns == null || warns.isEmpty()) {
            return;
        }

        for (String l : warns) {
            Location loc = Utils.locationFromString(l);

            if (loc == null) {
                continue;
            }

            player.sendMessage(ConfigSettings.getEggTeleportWarnOwner(loc.getWorld().getName(), loc.getBlockX(), loc.getBlockZ()));
        }

        this.toSendMessage.remove(uuid);
    }

    /**
     * Resets every registered egg's alive time to the configured lifetime.
     */
    public void forceEggsTimers() {
        this.eggs.forEach(egg -> {
            egg.resetAliveTime(ConfigSettings.getEggLastTime());
        });
    }

    public void forceEggsCooldown() {
        this.eggs.forEach(egg -> {
            egg.resetCooldown();
        });
    }

    /**
     * Returns two sets, with index 0 holding eggs owned by uuid and index 1 all other eggs in
     * range. Squared distances avoid a square root: with range 5, r is 25, and an egg 4 blocks
     * across and 3 up (16 + 9 = 25) still counts, since only values above r are rejected.
     */
    private HashSet<EggObject>[] getEggsNear(Location loc, int range, UUID uuid) {
        HashSet<EggObject> nearEggs = new HashSet<>();
        HashSet<EggObject> notOwned = new HashSet<>();
        HashSet<EggObject>[] result = new HashSet[]{nearEggs, notOwned};

        int r = range * range;

        for (EggObject egg : this.eggs) {
            // Eggs in other worlds can't be measured against and are never near
            if (egg.getLocation().getWorld() != loc.getWorld()) {
                continue;
            }

            if (loc.distanceSquared(egg.getLocation()) > r) {
                continue;
            }

            if (!egg.getOwner().equals(uuid)) {
                notOwned.add(egg);
                continue;
            }

            nearEggs.add(egg);
        }

        return result;
    }

    /**
     * Rewards only when rewards are enabled and the alive time is at or below the reward time:
     * with a reward time of 100, an alive time of 80 rewards and 120 does not.
     */
    private void giveReward(int aliveTime, UUID uuid) {
        if (!ConfigSettings.getRewards()) {
            return;
        }

        if (aliveTime > ConfigSettings.getEggRewardTime()) {
            return;
        }

        this.rewardsManager.giveRewards(uuid);
    }

    private void takeEgg(Block block, Player player) {
        block.setType(Material.AIR);
        // Hands over the standard egg item from Utils rather than the block's own drop.
        giveEggs(player, Utils.getEggItem());
    }

    /**
     * Eggs that do not fit in the player's inventory drop at their feet.
     */
    private void giveEggs(Player player, ItemStack eggs) {
        // addItem returns the stacks that did not fit, and each one is dropped at the player's
        // position.
        player.getInventory().addItem(eggs).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
    }

    /**
     * Does nothing when canTransmit is false; otherwise every online player except the owner gets
     * the message.
     */
    public void announcePlayers(Player owner, boolean canTransmit, String message) {
        if (!canTransmit) {
            return;
        }

        for (Player target : Bukkit.getServer().getOnlinePlayers()) {
            if (target == owner) {
                continue;
            }

            target.sendMessage(message);
        }
    }

    private void sendEggsDetails(Player player, EggObject egg) {
        // The second value is alive time minus reward time, so an alive time of 150 with a reward
        // time of 100 passes 50.
        List<String> toSend = ConfigSettings.getEggDetails(egg.getAliveTime(), (egg.getAliveTime() - ConfigSettings.getEggRewardTime()));
        toSend.forEach((msg) -> {
            player.sendMessage(msg);
        });
    }
}
