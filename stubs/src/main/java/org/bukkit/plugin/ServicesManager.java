// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin);

    /** Null when no provider of the service is registered. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
