// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;

/**
 * A configuration kept in a file. A path it does not hold falls back to its defaults, if any.
 */
public abstract class FileConfiguration extends MemorySection {
    protected FileConfiguration defaults;

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        defaults.set(path, value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** Set in this configuration itself, not only in its defaults. */
    public boolean isSet(String path) {
        // Ignores copyDefaults, unlike Bukkit, where isSet counts defaults as set while that
        // option is on.
        return super.get(path) != null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /** Empty when the path holds no list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Every element is kept through String.valueOf, while Bukkit keeps only strings and
        // primitive wrappers.
        if (get(path) instanceof List) {
            ((List<?>) get(path)).forEach(o -> list.add(String.valueOf(o)));
        }
        return list;
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }
}
