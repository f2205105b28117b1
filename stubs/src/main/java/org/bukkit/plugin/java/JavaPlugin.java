// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Must be made by a PluginClassLoader, from which it takes its description, folder and server. */
public abstract class JavaPlugin implements Plugin {
    private final PluginClassLoader loader;
    private final Logger logger;
    private boolean enabled;

    public JavaPlugin() {
        this.loader = (PluginClassLoader) getClass().getClassLoader();
        this.loader.plugin = this;
        this.logger = Logger.getLogger(loader.description.getName());
    }

    /** The plug-in that the class's own plug-in class loader made. */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        return clazz.cast(((PluginClassLoader) clazz.getClassLoader()).plugin);
    }

    @Override
    public String getName() {
        return loader.description.getName();
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return loader.description;
    }

    @Override
    public File getDataFolder() {
        return loader.dataFolder;
    }

    /** A file packed in the plug-in's jar; null when there is none. */
    @Override
    public InputStream getResource(String filename) {
        URL url = loader.findResource(filename);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException ex) {
            return null;
        }
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Server getServer() {
        return loader.server;
    }

    /** Null for a command that plugin.yml does not declare. */
    public PluginCommand getCommand(String name) {
        PluginCommand command = loader.server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /** Called by the plug-in manager around onEnable and onDisable. */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
