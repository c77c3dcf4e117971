/*
 * Stores EggManager state in data.yml in the plugin's data folder. saveAll clears the Players and
 * Eggs sections and rewrites them: pending warning messages under each player UUID, and owner
 * name, owner UUID, location string and aliveTime under each egg id. loadAll reads those sections
 * back into the manager's message map, egg list and location map. The constructor loads the file,
 * and when the settings version is not 2.0 it overwrites every stored egg's aliveTime.
 */
package com.velvonor.EnderDragonEggPlus.SaveFile;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;
import com.velvonor.EnderDragonEggPlus.EDEP;
import com.velvonor.EnderDragonEggPlus.Managers.EggManager;
import com.velvonor.EnderDragonEggPlus.Objects.EggObject;
import com.velvonor.EnderDragonEggPlus.Objects.LiteLocation;
import com.velvonor.EnderDragonEggPlus.Utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SaveFile {
    private File dataFile;
    private FileConfiguration dataConfig;
    private EggManager manager;

    public FileConfiguration getDataConfig() {
        return dataConfig;
    }

    public File getDataFile() {
        return dataFile;
    }

    public SaveFile(EDEP main, EggManager manager) {
        this.manager = manager;
        dataFile = new File(main.getDataFolder(), "data.yml");
        // The file is read before the bundled default is copied, so on a first run dataConfig
        // starts empty.
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
        if(!dataFile.exists()) main.saveResource("data.yml", false);
        // On version change
        if(ConfigSettings.getConfigSettings() != 2.0) setNewValues(ConfigSettings.getEggLastTime()+5);
    }
    public void saveAll(){
        // Clearing both sections first drops eggs and players that no longer exist in the manager.
        dataConfig.set("Players", null);
        dataConfig.set("Eggs", null);
        for(Map.Entry<UUID, List<String>> entry : manager.getToSendMessage().entrySet()){
            dataConfig.set("Players." + entry.getKey().toString() + ".warningMessage", entry.getValue());
        }
        for(EggObject egg : manager.getEggs()){
            String eggId = egg.getEggId().toString();
            UUID owner = egg.getOwner();
            dataConfig.set("Eggs." + eggId + ".ownerName", egg.getOwnerName());
            dataConfig.set("Eggs." + eggId + ".owner", owner.toString());
            dataConfig.set("Eggs." + eggId + ".location", Utils.locationToString(egg.getLocation()));
            // Stores aliveTime plus 5, so an egg with 100 left is saved as 105.
            dataConfig.set("Eggs." + eggId + ".aliveTime", egg.getAliveTime()+5);
        }
        saveDataFile();
    }
    public void loadAll(){
        ConfigurationSection playersSection = dataConfig.getConfigurationSection("Players");
        ConfigurationSection eggsSection = dataConfig.getConfigurationSection("Eggs");
        if(playersSection != null && !playersSection.getKeys(false).isEmpty()){
            UUID uuid;
            List<String> warns;
            for(String id : playersSection.getKeys(false)){
                uuid = Utils.getUUID(id);
                warns = dataConfig.getStringList("Players." + id + ".warningMessage");
                // Ids for which getUUID returns null, and players with no warnings, are not
                // restored.
                if(uuid != null && !warns.isEmpty()) manager.getToSendMessage().put(uuid, warns);
            }
        }
        if(eggsSection != null && !eggsSection.getKeys(false).isEmpty()){
            for(String id : eggsSection.getKeys(false)){
                String ownerName = dataConfig.getString("Eggs." + id + ".ownerName");
                UUID uuid = Utils.getUUID(id);
                UUID owner = Utils.getUUID(dataConfig.getString("Eggs." + id + ".owner"));
                // An egg whose id, owner or location can't be parsed is skipped and dropped at the
                // next saveAll.
                if(uuid == null || owner == null) continue;
                Location loc = Utils.locationFromString(dataConfig.getString("Eggs." + id + ".location"));
                if(loc == null) continue;
                // Older entries without ownerName fall back to the server's name for the owner
                // UUID.
                if(ownerName == null) ownerName = Bukkit.getOfflinePlayer(owner).getName();
                LiteLocation liteLoc = new LiteLocation(loc);
                // If an egg already occupies that location key, the existing one is kept and this
                // entry is skipped.
                if(manager.getEggsMap().containsKey(liteLoc)) continue;
                // Passing true gives the egg a cooldown of -1, so reloaded eggs can be picked up
                // at once.
                EggObject egg = new EggObject(ownerName, uuid, owner, loc, dataConfig.getInt("Eggs." + id + ".aliveTime"), true);
                manager.getEggs().add(egg);
                manager.getEggsMap().put(liteLoc, egg);
            }
        }
    }
    /**
     * Sets the same aliveTime on every stored egg and saves only when at least one egg exists.
     */
    public void setNewValues(int value){
        ConfigurationSection eggsSection = dataConfig.getConfigurationSection("Eggs");
        if(eggsSection != null && !eggsSection.getKeys(false).isEmpty()){
            for(String id : eggsSection.getKeys(false)){
                dataConfig.set("Eggs." + id + ".aliveTime", value);
            }
            saveDataFile();
        }
    }
    private void saveDataFile(){
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            // A failed save is only printed, and the data stays in memory until the next saveAll.
            e.printStackTrace();
        }
    }
}
