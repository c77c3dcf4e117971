// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.configuration.file;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.representer.Representer;

public class YamlRepresenter extends Representer {
    public YamlRepresenter() {
        super(new DumperOptions());
    }
}
