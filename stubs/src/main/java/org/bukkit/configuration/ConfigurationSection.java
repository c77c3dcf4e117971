// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    /** The keys in file order; deep adds every nested path, each after its section. */
    Set<String> getKeys(boolean deep);
}
