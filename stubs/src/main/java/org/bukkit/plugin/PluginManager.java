// Stand-in of the Bukkit API (stubs/): not the real server.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads the plug-ins through their plugin.yml, keeps their commands and hands events to their
 * listeners.
 */
public class PluginManager {
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    private record Handler(EventPriority priority, Listener listener, Method method) {
    }

    /** Loads and enables each jar in the folder; each plug-in gets folder/its name as data folder. */
    public void loadPlugins(File folder) {
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                // Each jar is enabled as soon as it loads here, while Bukkit's loadPlugins only
                // loads the plug-ins and enables them in a separate step.
                loadPlugin(new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader()), folder);
            } catch (Exception e) {
                System.out.println("Could not load " + jar + ": " + e);
            }
        }
    }

    /** Loads and enables the plug-in whose plugin.yml the class loader holds. */
    public JavaPlugin loadPlugin(ClassLoader loader, File folder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("no plugin.yml");
            }
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(folder, description.getName()));
        description.getCommands().forEach(name -> commands.put(name, new PluginCommand()));
        plugins.add(plugin);
        System.out.println("Enabling " + description.getName() + " v" + description.getVersion());
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException e) {
            System.out.println("Error occurred while enabling " + description.getName());
            e.printStackTrace(System.out);
        }
        return plugin;
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            if (plugin.isEnabled()) {
                System.out.println("Disabling " + plugin.getDescription().getName());
                plugin.setEnabled(false);
            }
        }
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** Every public method marked @EventHandler that takes one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods count here, while Bukkit also registers the listener's own
        // non-public handlers; this stub also ignores ignoreCancelled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(handler.priority(), listener, method));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** From LOWEST to MONITOR; a handler that throws is printed and the next one still runs. */
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.listener().getClass().getSimpleName());
                e.getCause().printStackTrace(System.out);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
