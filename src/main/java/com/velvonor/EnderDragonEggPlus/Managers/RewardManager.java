/*
 * Grants configured rewards to an egg owner by weighted random choice. loadRewards turns the
 * RewardsEgg section into a map keyed by running chance totals. giveRewards looks up the owner
 * and, only if they are online, draws the configured number of rewards. For each draw it sends the
 * reward's message and runs its commands from the console, with {player} replaced by the player's
 * name. Until loadRewards has filled the map, giveRewards gives nothing.
 */
package com.velvonor.EnderDragonEggPlus.Managers;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;
import com.velvonor.EnderDragonEggPlus.Objects.RewardObject;

import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class RewardManager {
    /**
     * Keys are ascending cumulative chance totals, so each reward owns the range between the
     * previous key and its own key.
     */
    private TreeMap<Integer, RewardObject> rewards = new TreeMap<>();
    private int total;
    private ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
    private Random random = new Random(System.currentTimeMillis()+435456L);

    public RewardManager() {
    }

    public void giveRewards(UUID owner){
        Player player = Bukkit.getServer().getPlayer(owner);
        // getPlayer returns null for offline players, and an empty map means rewards are off.
        if(rewards.isEmpty() || player == null || !player.isOnline()) return;
        String name = player.getName();
        int toGive = ConfigSettings.getAmountOfRewards();

        for(int i = 0; i < toGive; ++i) {
            processReward(player, name);
        }
    }

    /**
     * When enabled is false the map stays empty, which turns rewards off.
     */
    public void loadRewards(FileConfiguration config, boolean enabled) {
        rewards.clear();
        total = 0;
        if(!enabled) return;
        ConfigurationSection sec = config.getConfigurationSection("RewardsEgg");
        if(sec == null || sec.getKeys(false).isEmpty()) return;
        int chance;
        String message;
        for(String id : sec.getKeys(false)){
            // A missing chance reads as 0, which the next step raises to 1.
            chance = config.getInt("RewardsEgg." + id + ".chance");
            message = ConfigSettings.color(config.getString("RewardsEgg." + id + ".message"));
            // Chances 3 and 5 give keys 3 and 8; a chance of 0 or below still takes one slot.
            total += (chance >= 1 ? chance : 1);
            // A blank or missing message is stored as null, so processReward sends no message for
            // it.
            rewards.put(total, new RewardObject(config.getStringList("RewardsEgg." + id + ".commands"), message != null && !message.trim().isEmpty() ? message : null));
        }
        // total ends one above the last key, so nextInt(total - 1) + 1 spans 1 to the last key:
        // keys 3 and 8 give total 9 and a draw of 1..8.
        ++total;
    }

    private RewardObject reward(Random random, int toTry){
        if(toTry > 1000) return null;
        // r is in 1..total-1. ceilingKey takes the first key at or above r. With keys 3 and 8, r
        // 1..3 picks the first reward and r 4..8 the second.
        final int r = random.nextInt(total - 1) + 1;
        final RewardObject obj = rewards.get(rewards.ceilingKey(r));
        if(obj == null) return reward(random, toTry++);
        return obj;
    }
    private void processReward(Player player, String name){
        RewardObject obj = reward(random, 0);
        if(obj == null) return;
        if(obj.getMessage() != null) player.sendMessage(obj.getMessage());
        if(obj.getCommands().isEmpty()) return;
        // Commands run with console permissions, not the player's.
        obj.getCommands().forEach(cmd -> Bukkit.dispatchCommand(console, cmd.replace("{player}", name)));
    }

    protected Random getRandom() {
        return random;
    }
}
