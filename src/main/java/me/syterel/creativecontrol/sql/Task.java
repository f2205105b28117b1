package me.syterel.creativecontrol.sql;

import me.syterel.creativecontrol.CreativeControl;
import me.syterel.creativecontrol.util.TaskManager;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Base for the database jobs. Each subclass calls unlockManager at the end of run, including after
 * errors.
 */
public abstract class Task extends BukkitRunnable {

    protected static final CreativeControl PLUGIN = (CreativeControl) CreativeControl.getPlugin(CreativeControl.class);
    protected static final TaskManager MANAGER = PLUGIN.getTaskManager();

    protected final void unlockManager() {
        MANAGER.unlock();
    }
}
