/*
 * Loads the plugin's messages and numeric limits from the config into static fields and hands them
 * out through static getters, filling placeholders such as {world}, {x}, {player} or {remainTime}
 * when each getter is called. reloadConfig must run before any getter is used, because until then
 * every field is null or zero. Besides loading, it clamps the limits, stores the server version,
 * and resets the countdown of each stored egg. The & colour codes in message text are translated
 * once at load time, and time placeholders are built from timeFormat by getTime.
 */
package com.velvonor.EnderDragonEggPlus;

import com.velvonor.EnderDragonEggPlus.Egg.EggObj;
import com.velvonor.EnderDragonEggPlus.Ut.MT;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigSettings {
    private static String reloadConfig;
    private static String noPermission;
    private static String eggTeleportBroadcastMessage;
    private static String eggTeleportWarnOwner;
    private static String notYourEgg;
    private static String cannotGetRidOff;
    private static String shiftedNearEgg;
    private static String timeFormat;
    private static List<String> eggDetails;
    /**
     * Holds the square of the configured radius, which is at least 1, so a configured 3 is kept as
     * 9.
     */
    private static int shiftBlockRadius;
    private static int eggLastTime;
    private static boolean rewards;
    private static int eggRewardTime;
    private static int amountOfRewards;
    private static int teleportRange;
    private static int version;

    public static String getReloadConfig() { return reloadConfig; }

    public static String getNoPermission() {return noPermission;}

    /**
     * Fills in the world name and the block coordinates, which are floored whole numbers, so an x
     * of 10.7 shows as 10 and -0.5 shows as -1.
     */
    public static String getEggTeleportBroadcastMessage(Location loc) {
        return eggTeleportBroadcastMessage.replace("{world}", loc.getWorld().getName())
                .replace("{x}", intText(loc.getBlockX()))
                .replace("{y}", intText(loc.getBlockY()))
                .replace("{z}", intText(loc.getBlockZ()));
    }

    public static String getEggTeleportWarnOwner(Location loc) {
        return eggTeleportWarnOwner.replace("{world}", loc.getWorld().getName())
                .replace("{x}", intText(loc.getBlockX()))
                .replace("{y}", intText(loc.getBlockY()))
                .replace("{z}", intText(loc.getBlockZ()));
    }

    public static String getNotYourEgg(String name) { return notYourEgg.replace("{player}", name); }

    public static String getCannotGetRidOff() {
        return cannotGetRidOff;
    }

    public static String getShiftedNearEgg() { return shiftedNearEgg; }

    /**
     * Both times are formatted through getTime, and {rewardsStatus} becomes a green Enabled or a
     * red Disabled depending on the rewards setting.
     */
    public static List<String> getEggDetails(int time, int rewardTime) {
        return replaceList("{remainTime}", getTime(time), "{rewardTime}", getTime(rewardTime), "{rewardsStatus}", rewards ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled");
    }

    public static int getShiftBlockRadius() {
        return shiftBlockRadius;
    }

    public static int getEggLastTime() {
        return eggLastTime;
    }

    public static boolean getRewards() {
        return rewards;
    }

    public static int getEggRewardTime() {
        return eggRewardTime;
    }

    public static int getAmountOfRewards() { return amountOfRewards; }

    public static int getTeleportRange() { return teleportRange; }

    public static int getVersion() {
        return version;
    }

    /**
     * Reload and loads all settings to memory.
     *
     * @param main Main class.
     */
    public static void reloadConfig(EDEP main) {
        // Rereads the file from disk, and saveDefaultConfig writes the bundled default only when
        // no file exists yet, so getConfig then returns the loaded values.
        main.reloadConfig();
        main.saveDefaultConfig();
        FileConfiguration fc = main.getConfig();

        reloadConfig = color(fc.getString("reloadConfig"));
        noPermission = color(fc.getString("noPermission"));
        eggTeleportBroadcastMessage = color(fc.getString("eggTeleportBroadcastMessage"));
        eggTeleportWarnOwner = color(fc.getString("eggTeleportWarnOwner"));
        notYourEgg = color(fc.getString("notYourEgg"));
        cannotGetRidOff = color(fc.getString("cannotGetRidOff"));
        shiftedNearEgg = color(fc.getString("shiftedNearEgg"));
        timeFormat = color(fc.getString("timeFormat"));
        eggDetails = color(fc.getStringList("eggDetails"));
        shiftBlockRadius = fc.getInt("shiftBlockRadius");
        eggLastTime = fc.getInt("eggLastTime");
        rewards = fc.getBoolean("rewards");
        eggRewardTime = fc.getInt("eggRewardTime");
        amountOfRewards = fc.getInt("amountOfRewards");
        teleportRange = fc.getInt("teleportRange");

        // The lifetime is at least 2, and with rewards on the reward time is kept below it, so
        // eggLastTime 100 with eggRewardTime 150 leaves 99.
        eggLastTime = eggLastTime > 1 ? eggLastTime : 2;
        if (rewards) {
            eggRewardTime = eggRewardTime < eggLastTime ? eggRewardTime : eggLastTime - 1;
        }
        // A radius below 1 becomes 1 before it is squared, so the stored value is never below 1.
        shiftBlockRadius = shiftBlockRadius < 1 ? 1 : shiftBlockRadius;
        shiftBlockRadius *= shiftBlockRadius;

        // Server version
        version = MT.getInt(Bukkit.getBukkitVersion().split("\\.")[1]);

        // When there is no egg manager there are no eggs to reset, so loading ends here.
        if (main.getEggManager() == null) return;

        // Calls refreshTime for every stored egg, so running countdowns start again from the newly
        // loaded limits.
        for (EggObj eg : main.getEggManager().getEggs().values()) {
            eg.getEt().refreshTime();
        }
    }

    public static String color(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    /**
     * Colorize a list of strings.
     */
    public static List<String> color(List<String> strings) {
        // Null or empty input gives a new empty list rather than null.
        if (strings == null || strings.isEmpty()) return new ArrayList<>();

        return strings.stream().map(ConfigSettings::color).collect(Collectors.toList());
    }

    /**
     * Takes placeholder and value pairs and applies them in order to a copy of eggDetails, so the
     * stored template is left unchanged. An odd number of arguments returns the copy unchanged,
     * and a null template gives an empty list.
     */
    private static List<String> replaceList(String... texts) {
        if (eggDetails == null) return new ArrayList<>();
        List<String> ned = new ArrayList<>(eggDetails);

        if (texts.length % 2 != 0) return ned;

        if (ned.isEmpty()) return ned;

        ned.replaceAll(s -> {
            String modi = s;
            for (int i = 0; i < texts.length - 1; i += 2) {
                modi = modi.replace(texts[i], texts[i + 1]);
            }
            return modi;
        });

        return ned;
    }

    /**
     * Splits the seconds into days, hours, minutes and seconds, taking away the part already
     * counted by the next larger unit, so 90061 gives 1 day, 1 hour, 1 minute and 1 second.
     * Negative input counts as 0.
     */
    private static String getTime(int seconds) {
        if (seconds < 0) seconds = 0;
        int day = (int) TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds) - (day * 24L);
        long minute = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60);
        long second = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60);
        return timeFormat.replace("{days}", intText(day))
                .replace("{hours}", intText((int) hours))
                .replace("{minutes}", intText((int) minute))
                .replace("{seconds}", intText((int) second));
    }

    private static String intText(int number) {
        return String.valueOf(number);
    }
}
