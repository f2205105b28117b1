// Stand-in Minecraft server (not a real one): a plain in-memory server that loads plug-ins and runs them.
package org.bukkit.standin.v1_11_R1;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

/** Loads plug-in jars, each with its own class loader, and passes events to their handlers. */
public final class StandInPluginManager implements PluginManager {
    private final StandInServer server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    StandInPluginManager(StandInServer server) {
        this.server = server;
    }

    void loadPlugins(File pluginsFolder) {
        File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) return;
        // Jars load in file-name order, with no ordering by depend or softdepend as in Bukkit.
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                PluginClassLoader loader = new PluginClassLoader(jar, StandInServer.class.getClassLoader(), server, pluginsFolder);
                JavaPlugin plugin = loader.createPlugin();
                plugins.put(plugin.getName(), plugin);
                for (Map.Entry<String, List<String>> command : plugin.getDescription().getCommands().entrySet()) {
                    server.registerCommand(new PluginCommand(command.getKey(), command.getValue(), plugin));
                }
            } catch (Exception ex) {
                StandInServer.LOGGER.log(Level.SEVERE, "Could not load '" + jar + "'", ex);
            }
        }
    }

    void enablePlugins() {
        for (Plugin plugin : new ArrayList<>(plugins.values())) {
            enablePlugin(plugin);
        }
    }

    void disablePlugins() {
        List<Plugin> reversed = new ArrayList<>(plugins.values());
        java.util.Collections.reverse(reversed);
        for (Plugin plugin : reversed) {
            disablePlugin(plugin);
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        StandInServer.LOGGER.info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        ((JavaPlugin) plugin).setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable ex) {
            StandInServer.LOGGER.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), ex);
            disablePlugin(plugin);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        StandInServer.LOGGER.info("Disabling " + plugin.getName());
        try {
            plugin.onDisable();
        } catch (Throwable ex) {
            StandInServer.LOGGER.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), ex);
        }
        ((JavaPlugin) plugin).setEnabled(false);
        // Only event handlers are dropped here; Bukkit also cancels the plug-in's tasks and
        // unregisters its services, which stay here.
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    /** Each public method marked @EventHandler that takes one event becomes a handler of that event. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found, so a private @EventHandler is never called here, unlike
        // in Bukkit, which also registers declared methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler mark = method.getAnnotation(EventHandler.class);
            if (mark != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(listener, method, mark.priority(), plugin));
            }
        }
    }

    /** Runs the event's handlers from LOWEST to MONITOR; one that throws is logged and the rest still run. */
    @Override
    public void callEvent(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Handler handler : new ArrayList<>(handlers)) {
                // A handler marked ignoreCancelled still gets cancelled events here, whereas
                // Bukkit skips it.
                if (handler.priority != priority || !handler.method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException | IllegalAccessException ex) {
                    Throwable cause = ex instanceof InvocationTargetException ? ex.getCause() : ex;
                    StandInServer.LOGGER.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                            + " to " + handler.plugin.getName(), cause);
                }
            }
        }
    }

    private static final class Handler {
        final Listener listener;
        final Method method;
        final EventPriority priority;
        final Plugin plugin;

        Handler(Listener listener, Method method, EventPriority priority, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.priority = priority;
            this.plugin = plugin;
        }
    }
}
