// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Values by dotted path; a nested map becomes a nested section.
 */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object section = map.get(path.substring(0, dot));
        return section instanceof MemorySection ? ((MemorySection) section).get(path.substring(dot + 1)) : null;
    }

    /** A null value removes the path. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, value instanceof Map ? section((Map<?, ?>) value) : value);
            }
            return;
        }
        String key = path.substring(0, dot);
        if (!(map.get(key) instanceof MemorySection)) {
            if (value == null) {
                return;
            }
            map.put(key, new MemorySection());
        }
        ((MemorySection) map.get(key)).set(path.substring(dot + 1), value);
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        // Keys of defaults are never added, unlike Bukkit, which includes them when the root's
        // copyDefaults option is on.
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection) {
                ((MemorySection) value).getKeys(true).forEach(sub -> keys.add(key + "." + sub));
            }
        });
        return keys;
    }

    /** The values as plain nested maps, for writing. */
    public Map<String, Object> getValues() {
        // Sections become plain maps here, whereas Bukkit's getValues(boolean) keeps them as
        // sections.
        Map<String, Object> values = new LinkedHashMap<>();
        map.forEach((key, value) -> values.put(key, value instanceof MemorySection ? ((MemorySection) value).getValues() : value));
        return values;
    }

    private static MemorySection section(Map<?, ?> values) {
        MemorySection section = new MemorySection();
        values.forEach((key, value) -> section.set(String.valueOf(key), value));
        return section;
    }
}
