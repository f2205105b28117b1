package me.syterel.creativecontrol.util.handlers;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import me.syterel.creativecontrol.CreativeControl;
import me.syterel.creativecontrol.util.TaskManager;

/**
 * The abstract class that provides a standard for the data handlers.
 *
 * @param <K> The type of key.
 * @param <V> The type of value.
 */
public abstract class AbstractControlHandler<K, V> {

    /**
     * The task manager that takes tasks and schedules this asynchronously/synchronously.
     */
    protected static final TaskManager TASK_MANAGER = CreativeControl.getPlugin(CreativeControl.class).getTaskManager();

    /**
     * Size at which an update to the database should occur.
     */
    private static final int QUERY_SIZE = 30;

    /**
     * The map of items that are being controlled.
     */
    protected final Map<K, V> controlledItems;

    /**
     * The queue of keys whose values have been added or updated since the last query.
     */
    protected final Queue<K> newItems;

    /**
     * The queue of keys that have been removed since the last query.
     */
    protected final Queue<K> removedItems;

    /**
     * Creates a new data control handler to handle adds, updates, and removal requests.
     *
     * @param controlledItems Map of the already existing data in the game.
     */
    protected AbstractControlHandler(Map<K, V> controlledItems) {
        // The map is kept as given, not copied, so the caller's map and this handler always share
        // the same entries.
        this.controlledItems = controlledItems;
        this.newItems = new LinkedList<>();
        this.removedItems = new LinkedList<>();
    }

    /**
     * Returns all of the newly added controlled items since the last call.
     * @return Map of values held in the associated key.
     */
    public final synchronized Map<K, V> getAndClearNewControlledItems() {
        final Map<K, V> toReturn = new HashMap<>();
        // The size is read once, so only keys queued before the loop began are polled. A key
        // queued twice becomes one entry with its current value. A key missing from the map
        // becomes an entry with a null value.
        for (int size = this.newItems.size(); size > 0; size--) {
            final K key = this.newItems.poll();
            toReturn.put(key, this.controlledItems.get(key));
        }
        return toReturn;
    }

    /**
     * Empties the removed items queue.
     *
     * @return Queue of items that have been removed.
     */
    public final synchronized Queue<K> getAndClearRemovedItems() {
        // Copying before clearing hands the caller every pending key while the live queue starts
        // empty again.
        final LinkedList<K> copiedLocations = new LinkedList<>(this.removedItems);
        this.removedItems.clear();
        return copiedLocations;
    }

    /**
     * Queues again the keys of a write that failed, so that a later write, or the one at shutdown,
     * takes them. A key that was removed or queued again since is left as it is now.
     *
     * @param keys Keys taken by getAndClearNewControlledItems.
     */
    public final synchronized void requeueNewItems(Collection<K> keys) {
        for (final K key : keys) {
            if (this.controlledItems.containsKey(key) && !this.newItems.contains(key)) {
                this.newItems.add(key);
            }
        }
    }

    /**
     * Queues again the keys of a removal that failed. A key that was added back or queued again
     * since is left as it is now.
     *
     * @param keys Keys taken by getAndClearRemovedItems.
     */
    public final synchronized void requeueRemovedItems(Collection<K> keys) {
        for (final K key : keys) {
            if (!this.controlledItems.containsKey(key) && !this.removedItems.contains(key)) {
                this.removedItems.add(key);
            }
        }
    }

    /**
     * Returns the amount of currently controlled items.
     *
     * @return The size/count of controlled items (including unchanged prior to current runtime).
     */
    public final synchronized int getControlledItemsSize() {
        return this.controlledItems.size();
    }

    /**
     * Returns true if the amount of a specific queue is greater than or equal to the query size.
     *
     * @param locations Locations being updated.
     * @return Are there enough locations for an update to the database.
     */
    protected final boolean isReadyToQuery(Queue<K> locations) {
        // With QUERY_SIZE at 30, the 30th queued key starts a write. Keys queued more than once
        // count once for each time they were queued.
        return locations.size() >= QUERY_SIZE;
    }

    /**
     * Saves all data necessary to the respective SQL table, to hold progress during server shutdown.
     */
    public abstract void saveExistingData();

}
