// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.command;

public abstract class Command {
}
