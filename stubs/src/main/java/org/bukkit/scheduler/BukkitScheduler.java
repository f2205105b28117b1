// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    void runTaskAsynchronously(Plugin plugin, Runnable task);
}
