/*
 * Reloads the plugin settings on command. Players need the admin permission, while any other
 * sender passes straight through. The settings are reloaded first, so that the rewards rebuilt
 * from the new config and the reload flags read afterwards all reflect the new values. Egg timers
 * and cooldowns are then forced only if those flags are set.
 */
package com.velvonor.EnderDragonEggPlus.commands;

import com.velvonor.EnderDragonEggPlus.Config.ConfigSettings;
import com.velvonor.EnderDragonEggPlus.EDEP;
import com.velvonor.EnderDragonEggPlus.Managers.EggManager;
import com.velvonor.EnderDragonEggPlus.Managers.RewardManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReloadConfigCommand implements CommandExecutor {

	private EDEP main;
	private RewardManager rewardManager;
	private EggManager manager;
	
	public ReloadConfigCommand(EDEP main, RewardManager rewardManager, EggManager manager) {
		this.main = main;
		this.rewardManager = rewardManager;
		this.manager = manager;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player && !sender.hasPermission("enderdragoneggplus.admin")) {
			sender.sendMessage(ConfigSettings.getNoPermission());
			// Returning true stops Bukkit from printing the command's usage text.
			return true;
		}
		ConfigSettings.reloadConfig(main);
		rewardManager.loadRewards(main.getConfig(), ConfigSettings.getRewards());
		if(ConfigSettings.getForceTimerChangeOnReload())
			this.manager.forceEggsTimers();
		if(ConfigSettings.getCooldownResetOnReload())
			this.manager.forceEggsCooldown();
		sender.sendMessage(ConfigSettings.getReloadConfig());
		return true;
	}

}
