// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskAsynchronously(Plugin plugin) {
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, this);
    }
}
