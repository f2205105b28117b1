// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarFile;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * One per plug-in jar. The jar's own classes are loaded here before the server's, so each server
 * that loads the jar gets its own classes and static fields.
 */
public final class PluginClassLoader extends URLClassLoader {
    final Server server;
    final PluginDescriptionFile description;
    final File dataFolder;
    JavaPlugin plugin;

    public PluginClassLoader(File jar, ClassLoader parent, Server server, File pluginsFolder) throws IOException {
        super(new URL[] {jar.toURI().toURL()}, parent);
        this.server = server;
        try (JarFile jarFile = new JarFile(jar); InputStream yml = jarFile.getInputStream(jarFile.getEntry("plugin.yml"))) {
            this.description = new PluginDescriptionFile(yml);
        }
        this.dataFolder = new File(pluginsFolder, description.getName());
    }

    /** Makes the plug-in's main class. */
    public JavaPlugin createPlugin() throws ReflectiveOperationException {
        return (JavaPlugin) Class.forName(description.getMain(), true, this).getDeclaredConstructor().newInstance();
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null && findResource(name.replace('.', '/') + ".class") != null) {
                loaded = findClass(name);
            }
            if (loaded == null) return super.loadClass(name, resolve);
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }
}
