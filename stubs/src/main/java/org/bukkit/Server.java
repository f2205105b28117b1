// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    BukkitScheduler getScheduler();

    GameMode getDefaultGameMode();

    World getWorld(String name);

    PluginCommand getPluginCommand(String name);
}
