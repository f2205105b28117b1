package me.syterel.creativecontrol.sql;

import java.sql.Connection;
import java.sql.SQLException;

import me.syterel.creativecontrol.CreativeControl;
import me.syterel.creativecontrol.util.TaskManager;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Base for the database jobs. Each subclass calls unlockManager at the end of run, including after
 * errors.
 */
public abstract class Task extends BukkitRunnable {

    protected static final CreativeControl PLUGIN = CreativeControl.getPlugin(CreativeControl.class);
    protected static final TaskManager MANAGER = PLUGIN.getTaskManager();

    protected final void unlockManager() {
        MANAGER.unlock();
    }

    /**
     * The manager's connection. When connecting failed there is none, and this throws as any other
     * SQL error does, so the task's own catch handles it.
     */
    protected final Connection getConnection() throws SQLException {
        Connection connection = MANAGER.getConnection();
        if (connection == null) throw new SQLException("Not connected to the database");
        return connection;
    }
}
