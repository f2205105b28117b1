package me.syterel.creativecontrol.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.Queue;

import me.syterel.creativecontrol.CreativeControl;
import me.syterel.creativecontrol.sql.EstablishConnection;
import me.syterel.creativecontrol.sql.Task;

/**
 * Runs database tasks one at a time. Each task calls unlock when it is done so the next queued
 * task starts. The lock and the queue are only touched while holding this manager's monitor, as
 * tasks unlock it from their own threads.
 */
public final class TaskManager {

	private final CreativeControl plugin;

	private final Queue<Task> queuedTasks;

	private Connection connection;

	private boolean taskLocked;

	private boolean isConnecting;

	private boolean isAsync;

	public TaskManager(CreativeControl plugin) {
		this.plugin = plugin;
		this.queuedTasks = new LinkedList<>();
		this.taskLocked = false;
		this.isAsync = true;
	}

	public synchronized void addTask(Task task) {
		// Older queued tasks go first. The new task joins the back of the queue, and an unlocked
		// manager runs the head of the queue.
		queuedTasks.add(task);
		if (!taskLocked)
			runTask(queuedTasks.poll());
	}

	/**
	 * The lock is set first, so tasks added meanwhile are queued.
	 */
	private void runTask(Task task) {
		taskLocked = true;
		// The connection task runs on the calling thread, so the connection exists before the task
		// below runs. It runs again once the database has closed the connection, as it does after
		// a long idle time.
		if (connection == null || isClosed())
			runTaskImmediately(new EstablishConnection());
		if (isAsync)
			task.runTaskAsynchronously(plugin);
		else
			task.run();
	}

	private void runTaskImmediately(Task task) {
		isConnecting = true;
		task.run();
		isConnecting = false;
		// The task unlocked the manager as it ended; the task that runTask goes on with holds it.
		taskLocked = true;
	}

	/**
	 * Called by tasks when they finish. It starts the next queued task, if any, but not while the
	 * connection task of runTask ends: the task that runTask goes on with runs first.
	 */
	public synchronized void unlock() {
		taskLocked = false;
		if (!queuedTasks.isEmpty() && !isConnecting)
			runTask(queuedTasks.poll());
	}

	private boolean isClosed() {
		try {
			return connection.isClosed();
		} catch (SQLException ex) {
			return true;
		}
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public synchronized void setAsync(boolean async) {
		this.isAsync = async;
	}
}
