/*
 * Holds the plugin's settings in static fields that the getters read, and fills them from
 * config.yml when reloadConfig runs. reloadConfig first calls checkIfOld, which backs up and
 * regenerates an outdated file, then reloads the file and passes the backed-up values to
 * updateConfig, which writes them back and merges in new default keys. Message fields are
 * color-translated on load. Message getters replace {placeholders} with the caller's values, and
 * format durations through getTime and the loaded timeFormat. Getters return the values from the
 * last reloadConfig call, so reloadConfig has to run before any of them are used.
 */
package com.velvonor.EnderDragonEggPlus.Config;

import com.tchristofferson.configupdater.ConfigUpdater;
import com.velvonor.EnderDragonEggPlus.EDEP;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigSettings {

    /*
     =================================
            Config Settings
     =================================
     */
    // Config Messages
    private static String reloadConfig, noPermission, eggTeleportBroadcastMessage, eggTeleportWarnOwner, notYourEgg,
            placedEgg, shiftedNearEgg, timeFormat, pickupMessage;
    /**
     * Lines of the egg details text, each of which may contain {remainTime}, {rewardTime} and
     * {rewardsStatus}; they are filled in only through replaceList.
     */
    private static List<String> eggDetails;

    // Config Values
    private static boolean forceTimerChangeOnReload, eggTeleportBroadcastEnabled, eggTeleportWarnOwnerEnabled, allowPlayerStoreEggInContainers,
            allowPlayerDropEgg, allowPlayerDropEggOnDeath, forcePlaceEggOnQuit, forceTimerChangeOnRestart, cooldownResetOnReload, canPlayersStealEgg;

    /**
     * This number is put as-is into the {eggTime} placeholder of startSteal, not formatted through
     * getTime.
     */
    private static int stealEggTime;
    private static String stealEggOwnerMessage, startSteal, stopSteal;

    private static boolean needOwnerOnlineToSteal;
    private static String cannotSteal;

    private static boolean broadcastSteal;
    private static String broadcastStealMessage,
            stoleEggsMessage, gotStolen;

    /**
     * These are read with getInt on reload; shiftBlockRadius, eggLastTime, eggRewardTime and
     * teleportRange are then clamped by the checks at the end of reloadConfig.
     */
    private static int pickupEggCooldown, shiftBlockRadius, eggLastTime, eggRewardTime, amountOfRewards, teleportRange;

    // Config do Not Touch unless you know what are you doing
    private static double configSettings;
    /**
     * Also chooses the Enabled or Disabled text that getEggDetails puts into {rewardsStatus}.
     */
    private static boolean rewards;

    /*
     =================================
             Start of Getters
     =================================
     */

    // Messages getters
    public static String getReloadConfig() {
        return reloadConfig;
    }

    public static String getNoPermission() {
        return noPermission;
    }

    /**
     * Only x and z are passed in, so the {y} placeholder always becomes the literal text Unknown.
     */
    public static String getEggTeleportBroadcastMessage(String world, int x, int z) {
        return eggTeleportBroadcastMessage
                .replace("{world}", world)
                .replace("{x}", String.valueOf(x))
                .replace("{y}", "Unknown")
                .replace("{z}", String.valueOf(z));
    }

    /**
     * Uses the same placeholder rules as getEggTeleportBroadcastMessage, with {y} shown as
     * Unknown.
     */
    public static String getEggTeleportWarnOwner(String world, int x, int z) {
        return eggTeleportWarnOwner
                .replace("{world}", world)
                .replace("{x}", String.valueOf(x))
                .replace("{y}", "Unknown")
                .replace("{z}", String.valueOf(z));
    }

    /**
     * A null player name is shown as invalidName instead of being passed to replace.
     */
    public static String getNotYourEgg(String player) {
        return notYourEgg.replace("{player}", player != null ? player : "invalidName");
    }

    public static String getPlacedEgg() {
        return placedEgg;
    }

    public static String getShiftedNearEgg() {
        return shiftedNearEgg;
    }

    /**
     * Example: a cooldownRemain of 90 is rendered by getTime into timeFormat with 0 days, 0 hours,
     * 1 minute and 30 seconds.
     */
    public static String getPickupMessage(int cooldownRemain) {
        return pickupMessage.replace("{cooldownRemain}", getTime(cooldownRemain));
    }

    /**
     * Each eggDetails line gets three replacements; rewardsStatus becomes green Enabled or red
     * Disabled, depending on the rewards setting.
     */
    public static List<String> getEggDetails(int remainTime, int rewardTime) {
        return replaceList("{remainTime}", getTime(remainTime),
                "{rewardTime}", getTime(rewardTime),
                "{rewardsStatus}", rewards ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled");
    }

    // Config values getters
    public static boolean getForceTimerChangeOnReload() {
        return forceTimerChangeOnReload;
    }

    public static boolean getEggTeleportBroadcastEnabled() {
        return eggTeleportBroadcastEnabled;
    }

    public static boolean getEggTeleportWarnOwnerEnabled() {
        return eggTeleportWarnOwnerEnabled;
    }

    public static boolean getAllowPlayerStoreEggInContainers() {
        return allowPlayerStoreEggInContainers;
    }

    public static boolean getAllowPlayerDropEgg() {
        return allowPlayerDropEgg;
    }

    public static boolean getAllowPlayerDropEggOnDeath() {
        return allowPlayerDropEggOnDeath;
    }

    public static boolean getForcePlaceEggOnQuit() {
        return forcePlaceEggOnQuit;
    }

    public static boolean getForceTimerChangeOnRestart() {
        return forceTimerChangeOnRestart;
    }

    public static boolean getCooldownResetOnReload() {
        return cooldownResetOnReload;
    }

    public static boolean getCanPlayersStealEgg() {
        return canPlayersStealEgg;
    }

    public static int getStealEggTime() {
        return stealEggTime;
    }

    /**
     * Uses block coordinates, which round down, so an x of 10.7 shows as 10 and an x of -0.5 shows
     * as -1.
     */
    public static String getStealEggOwnerMessage(Location location) {
        return stealEggOwnerMessage.replace("{world}", location.getWorld().getName())
                .replace("{x}", s(location.getBlockX()))
                .replace("{y}", s(location.getBlockY()))
                .replace("{z}", s(location.getBlockZ()));
    }

    public static String getStartSteal() {
        return startSteal.replace("{eggTime}", String.valueOf(stealEggTime));
    }

    public static String getStopSteal() {
        return stopSteal;
    }

    public static boolean getNeedOwnerOnlineToSteal() {
        return needOwnerOnlineToSteal;
    }

    public static String getCannotSteal() {
        return cannotSteal;
    }

    public static boolean getBroadcastSteal() {
        return broadcastSteal;
    }

    /**
     * Uses the same world and block-coordinate placeholders as getStealEggOwnerMessage, applied to
     * the broadcast text.
     */
    public static String getBroadcastStealMessage(Location location) {
        return broadcastStealMessage.replace("{world}", location.getWorld().getName())
                .replace("{x}", s(location.getBlockX()))
                .replace("{y}", s(location.getBlockY()))
                .replace("{z}", s(location.getBlockZ()));
    }

    public static String getStoleEggsMessage(int eggs) {
        return stoleEggsMessage.replace("{amount}", s(eggs));
    }

    /**
     * Replaces {amount} with the egg count and {player} with the given name.
     */
    public static String getGotStolen(int eggs, String player) {
        return gotStolen.replace("{amount}", s(eggs)).replace("{player}", player);
    }

    public static int getPickupEggCooldown() {
        return pickupEggCooldown;
    }

    public static int getShiftBlockRadius() {
        return shiftBlockRadius;
    }

    public static int getEggLastTime() {
        return eggLastTime;
    }

    public static int getEggRewardTime() {
        return eggRewardTime;
    }

    public static int getAmountOfRewards() {
        return amountOfRewards;
    }

    public static int getTeleportRange() {
        return teleportRange;
    }

    // Config do Not Touch unless you know what are you doing getters
    public static double getConfigSettings() {
        // This is not read from the file; updateConfig sets it to 2 when the file was already
        // current and to 0 after a migration.
        return configSettings;
    }

    public static boolean getRewards() {
        return rewards;
    }
    /*
     =================================
             End of Getters
     =================================
    */

    /*
     =================================
            Load Config Settings
     =================================
     */
    public static void reloadConfig(EDEP main) {
        // Backup keys and values
        HashMap<String, Object> keysValues = new HashMap<>();
        // This must run before the reload below. When the file is outdated, it saves the file's
        // top-level values into keysValues, backs the file up and replaces it with the bundled
        // default.
        boolean old = checkIfOld(main, keysValues);

        // Load config into memory
        main.reloadConfig();
        // Reloading and saving the default again makes getConfig reflect the file that checkIfOld
        // may have just regenerated.
        main.saveDefaultConfig();
        // On the migration path this returns the configuration with the old values restored and
        // the new keys merged in; otherwise it returns the current one.
        FileConfiguration config = updateConfig(old, main, keysValues);

        // color turns a missing string into an empty one, so the message fields are never null
        // after a reload.
        reloadConfig = color(config.getString("reloadConfig"));
        noPermission = color(config.getString("noPermission"));
        eggTeleportBroadcastMessage = color(config.getString("eggTeleportBroadcastMessage"));
        eggTeleportWarnOwner = color(config.getString("eggTeleportWarnOwner"));
        notYourEgg = color(config.getString("notYourEgg"));
        placedEgg = color(config.getString("placedEgg"));
        shiftedNearEgg = color(config.getString("shiftedNearEgg"));
        timeFormat = color(config.getString("timeFormat"));
        pickupMessage = color(config.getString("pickupMessage"));
        eggDetails = color(config.getStringList("eggDetails"));
        forceTimerChangeOnReload = config.getBoolean("forceTimerChangeOnReload");
        eggTeleportBroadcastEnabled = config.getBoolean("eggTeleportBroadcastEnabled");
        eggTeleportWarnOwnerEnabled = config.getBoolean("eggTeleportWarnOwnerEnabled");
        allowPlayerStoreEggInContainers = config.getBoolean("allowPlayerStoreEggInContainers");
        allowPlayerDropEgg = config.getBoolean("allowPlayerDropEgg");
        allowPlayerDropEggOnDeath = config.getBoolean("allowPlayerDropEggOnDeath");
        forcePlaceEggOnQuit = config.getBoolean("forcePlaceEggOnQuit");
        forceTimerChangeOnRestart = config.getBoolean("forceTimerChangeOnRestart");
        cooldownResetOnReload = config.getBoolean("cooldownResetOnReload");
        canPlayersStealEgg = config.getBoolean("canPlayersStealEgg");
        stealEggTime = config.getInt("stealEggTime");
        stealEggOwnerMessage = color(config.getString("stealEggOwnerMessage"));
        startSteal = color(config.getString("startSteal"));
        stopSteal = color(config.getString("stopSteal"));
        needOwnerOnlineToSteal = config.getBoolean("needOwnerOnlineToSteal");
        cannotSteal = color(config.getString("cannotSteal"));
        broadcastSteal = config.getBoolean("broadcastSteal");
        broadcastStealMessage = color(config.getString("broadcastStealMessage"));
        stoleEggsMessage = color(config.getString("stoleEggsMessage"));
        gotStolen = color(config.getString("gotStolen"));
        pickupEggCooldown = config.getInt("pickupEggCooldown");
        shiftBlockRadius = config.getInt("shiftBlockRadius");
        eggLastTime = config.getInt("eggLastTime");
        eggRewardTime = config.getInt("eggRewardTime");
        amountOfRewards = config.getInt("amountOfRewards");
        teleportRange = config.getInt("teleportRange");
        rewards = config.getBoolean("rewards");

        // SANITY CHECK
        shiftBlockRadius = shiftBlockRadius > 0 ? shiftBlockRadius : 1;
        // A lifetime that is not positive falls back to 2 before the reward time is compared with
        // it.
        eggLastTime = eggLastTime > 0 ? eggLastTime : 2;
        // The reward time must be below the lifetime. Example: eggLastTime 10 with eggRewardTime
        // 15 gives 9, while an eggRewardTime of 5 stays 5.
        eggRewardTime = eggRewardTime < eggLastTime ? eggRewardTime : eggLastTime - 1;
        // A teleport range that is not positive falls back to 5.
        teleportRange = teleportRange > 0 ? teleportRange : 5;
    }
    /*
     =================================
            Helpers Methods
     =================================
     */
    public static String color(final String s) {
        // Translates & color codes into Minecraft's section-sign codes, treating null as an empty
        // string.
        return ChatColor.translateAlternateColorCodes('&', s != null ? s : "");
    }

    public static List<String> color(final List<String> list) {
        // A null or empty list yields a new empty list; otherwise each line goes through the
        // single-string color method.
        if (list == null || list.isEmpty())
            return new ArrayList<>();
        return list.stream().map(ConfigSettings::color).collect(Collectors.toList());
    }

    private static List<String> replaceList(String... strings) {
        // Arguments come in target and replacement pairs; with an odd count the details are
        // returned unchanged, as a copy.
        if (eggDetails == null || eggDetails.isEmpty() || strings.length % 2 != 0)
            return new ArrayList<>(eggDetails);
        return eggDetails.stream().map(s -> {
            // Replace targets
            for (int i = 0; i < strings.length; i+=2){
                s = s.replace(strings[i], strings[i+1]);
            }
            return s;
        }).collect(Collectors.toList());
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds and fills in timeFormat;
     * negative input counts as 0. Example: 90061 gives 1 day; then 25 total hours minus 24 gives 1
     * hour, 1501 total minutes minus 1500 gives 1 minute, and 90061 minus 90060 gives 1 second.
     */
    private static String getTime(final int sec) {
        int seconds = sec < 0 ? 0 : sec;
        int days = (int) TimeUnit.SECONDS.toDays(seconds);
        int hours = (int) (TimeUnit.SECONDS.toHours(seconds) - (days * 24));
        int minutes = (int) (TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60));
        seconds = (int) (TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60));

        return timeFormat.replace("{days}", s(days)).replace("{hours}", s(hours)).replace("{minutes}", s(minutes))
                .replace("{seconds}", s(seconds));
    }

    private static String s(int i) {
        return String.valueOf(i);
    }

    /*
     =================================
            Upgrading Config
     =================================
     */
    private static boolean checkIfOld(EDEP main, HashMap<String, Object> keysValues) {
        // backup keys and values
        main.reloadConfig();
        // Writes the bundled config.yml only if no file exists, so getConfig then reads what is on
        // disk.
        main.saveDefaultConfig();
        FileConfiguration config = main.getConfig();

        // Check if the config is outdated.
        if (config.getDouble("config-settings") == 2) {
            // A file already at version 2 is left alone and nothing is backed up.
            return false;
        } else {
            // NEEDED TO UPDATE
            // Backup old keys and values
            for (String key : config.getKeys(false)) {
                // Only top-level keys are read, so each nested section is stored as a whole value
                // under its parent key.
                keysValues.put(key, config.get(key));
            }
            // Set the proper version to process config
            keysValues.put("config-settings", 2D);
        }

        // Delete file if exists
        File configFile = new File(main.getDataFolder(), "config.yml");
        // This block is reached only on the outdated path, since the current path has already
        // returned.
        if (configFile.exists()) {
            // Backup old file
            YamlConfiguration currentConfig = YamlConfiguration.loadConfiguration(configFile);
            // Each migration overwrites the previous config-backup.yml.
            File backupFile = new File(main.getDataFolder(), "config-backup.yml");

            try {
                currentConfig.save(backupFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Deleting the file lets saveDefaultConfig below write a fresh copy of the bundled
            // default.
            configFile.delete();
        }

        // reload your default
        main.reloadConfig();
        main.saveDefaultConfig();

        // Return this way the config knows in reloadConfig method to update the config automatically
        return true;
    }

    /**
     * Restores the backed-up values over the fresh default and merges in any missing keys, but
     * only when old is true.
     */
    private static FileConfiguration updateConfig(boolean old, EDEP main, HashMap<String, Object> keysValues) {
        // Update old config
        FileConfiguration config = main.getConfig();
        // With nothing to migrate, the loaded configuration is used as is and the version field is
        // set to 2.
        if (!old){
            configSettings = 2;
            return config;
        }

        configSettings = 0;
        for (Map.Entry<String, Object> entry : keysValues.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();
            // Entries with a null key or value are skipped rather than written.
            if (key == null || val == null)
                continue;
            // This includes config-settings, which checkIfOld set to 2, so the next reload sees a
            // current file.
            config.set(key, val);
        }
        // The values must be on disk before ConfigUpdater reads the file to merge it with the
        // bundled resource.
        main.saveConfig();
        // Update config
        try {
            // Merges the bundled config.yml into the saved file, passing an empty list of sections
            // to leave untouched.
            ConfigUpdater.update(main, "config.yml", new File(main.getDataFolder(), "config.yml"), Collections.emptyList());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // reload configuration
        main.reloadConfig();
        // Returns the object fetched at the start of this method, which holds the restored values
        // set above.
        return config;
    }
}
