// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.command;

/**
 * A command a plug-in names in its plugin.yml, run by the executor it sets.
 */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
