// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

public interface Plugin {
    File getDataFolder();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    InputStream getResource(String name);

    boolean isEnabled();
}
