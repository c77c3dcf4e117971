/*
 * Plugin entry point that loads the settings, builds the egg managers, timers and save file, and
 * wires them into event listeners and the edep command. onEnable depends on order: settings load
 * before anything reads ConfigSettings, and the shared EggManager is created before the save file,
 * timers and listeners that take it. Saved eggs are loaded before timers and cooldowns may be
 * forced. Two repeating tasks then drive the egg and steal timers, and onDisable writes all data
 * back through the save file.
 */
package com.velvonor.EnderDragonEggPlus;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;
import com.velvonor.EnderDragonEggPlus.Listeners.BlockPlaceLis;
import com.velvonor.EnderDragonEggPlus.Listeners.CancelItemDeath;
import com.velvonor.EnderDragonEggPlus.Listeners.CancelItemInteractLis;
import com.velvonor.EnderDragonEggPlus.Listeners.ChunkLoadLis;
import com.velvonor.EnderDragonEggPlus.Listeners.PlayerInteractLis;
import com.velvonor.EnderDragonEggPlus.Listeners.PlayerJoinQuitListener;
import com.velvonor.EnderDragonEggPlus.Listeners.PlayerSneakListener;
import com.velvonor.EnderDragonEggPlus.Managers.EggManager;
import com.velvonor.EnderDragonEggPlus.Managers.EggQuitPlacementManager;
import com.velvonor.EnderDragonEggPlus.Managers.EggTeleportManager;
import com.velvonor.EnderDragonEggPlus.Managers.RewardManager;
import com.velvonor.EnderDragonEggPlus.SaveFile.SaveFile;
import com.velvonor.EnderDragonEggPlus.Timers.EggTimer;
import com.velvonor.EnderDragonEggPlus.Timers.StealTimer;
import com.velvonor.EnderDragonEggPlus.commands.ReloadConfigCommand;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class EDEP extends JavaPlugin {

    private RewardManager rewardManager;
    private EggTeleportManager teleportManager;
    private EggManager manager;
    private EggQuitPlacementManager eggQuitManager;
    private SaveFile saveFile;
    private EggTimer timer;
    private StealTimer stealTimer;

    @Override
    public void onEnable() {
        final BukkitScheduler scheduler = Bukkit.getScheduler();

        // This must come first, since the rewards load and the forced timer checks below read
        // values set here.
        ConfigSettings.reloadConfig(this);

        final PluginManager pm = Bukkit.getPluginManager();

        this.rewardManager = new RewardManager();
        this.teleportManager = new EggTeleportManager();

        this.manager = new EggManager(this.rewardManager, this.teleportManager);
        this.eggQuitManager = new EggQuitPlacementManager(pm);
        this.saveFile = new SaveFile(this, this.manager);
        this.timer = new EggTimer(this, this.manager, scheduler);
        this.stealTimer = new StealTimer(this.manager);

        // Reads the reward definitions from the configuration just loaded, passing along whether
        // rewards are enabled.
        this.rewardManager.loadRewards(getConfig(), ConfigSettings.getRewards());
        // Loads the saved eggs into the manager before the listeners and timers start using it.
        this.saveFile.loadAll();

        pm.registerEvents(new PlayerInteractLis(this.manager), this);
        pm.registerEvents(new BlockPlaceLis(this.manager), this);
        pm.registerEvents(new ChunkLoadLis(this.teleportManager), this);
        pm.registerEvents(new PlayerJoinQuitListener(this.manager, this.eggQuitManager), this);
        pm.registerEvents(new CancelItemInteractLis(this, this.eggQuitManager, scheduler), this);
        pm.registerEvents(new CancelItemDeath(), this);

        getCommand("edep").setExecutor(new ReloadConfigCommand(this, this.rewardManager, this.manager));

        // Runs after the saved eggs are loaded, so the forced timers and cooldowns apply to them.
        if (ConfigSettings.getForceTimerChangeOnRestart())
            this.manager.forceEggsTimers();
        if (ConfigSettings.getCooldownResetOnReload())
            this.manager.forceEggsCooldown();

        // Both tasks start after 20 ticks and repeat every 20 ticks, about once per second; the
        // egg timer runs off the main thread, while the steal timer runs on it.
        scheduler.runTaskTimerAsynchronously(this, this.timer, 20L, 20L);
        scheduler.runTaskTimer(this, this.stealTimer, 20L, 20L);

        // Registered only after stealTimer exists, since this listener is given it.
        pm.registerEvents(new PlayerSneakListener(this.manager, this.stealTimer), this);

        // LOAD METRICS
        new Metrics(this, 18305);
    }

    @Override
    public void onDisable() {
        // Writes the manager's egg data to disk on shutdown.
        this.saveFile.saveAll();
    }

    /**
     * Gives other code that holds the plugin access to the shared egg manager.
     */
    public EggManager getEggManager() {
        return this.manager;
    }
}
