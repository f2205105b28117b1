package me.syterel.creativecontrol.util.handlers;

import java.util.Map;
import java.util.UUID;

import me.syterel.creativecontrol.sql.removal.RemoveHangings;
import me.syterel.creativecontrol.sql.update.UpdateHangings;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

/**
 * The class that handles controlled hanging entities.
 */
public final class ControlledHangingsHandler extends AbstractControlHandler<Location, UUID> {

    /**
     * Initializes the hangings handler.
     *
     * @param controlledHangings Map of the already existing data in the game.
     */
    public ControlledHangingsHandler(Map<Location, UUID> controlledHangings) {
        super(controlledHangings);
    }

    /**
     * Removes the hanging from the required collections.
     * @param location Location removed from.
     */
    public void removeHanging(Location location) {
        this.controlledItems.remove(location);
        this.newItems.remove(location);
        this.removedItems.add(location);

        if (this.isReadyToQuery(this.removedItems)) {
            TASK_MANAGER.addTask(new RemoveHangings());
        }

    }

    /**
     * Adds the hanging's location to the controlled collections.
     *
     * @param entity The hanging that is being controlled at this location.
     */
    public void addHanging(Entity entity) {
        // The clone gives the map a key object of its own, separate from the entity's location.
        final Location location = entity.getLocation().clone();
        this.controlledItems.put(location, entity.getUniqueId());
        this.newItems.add(location);
        // Dropping a pending removal keeps a re-added location from being deleted by the next
        // removal write.
        this.removedItems.remove(location);

        if (this.isReadyToQuery(this.newItems)) {
            TASK_MANAGER.addTask(new UpdateHangings());
        }
    }

    /**
     * Returns whether or not the given painting is controlled.
     *
     * Prevents dupes in certain cases.
     *
     * @param entity - The entity being checked.
     * @return Does the given painting belong in the controlled entities collection.
     */
    public boolean isValid(Entity entity) {
        // This looks up the entity's current location. A different entity at that spot, or a moved
        // entity, gives false.
        final UUID uuid = controlledItems.get(entity.getLocation());
        return uuid != null && uuid.equals(entity.getUniqueId());
    }

    @Override
    public void saveExistingData() {
        // On shutdown, pending keys are written even below QUERY_SIZE. Empty queues schedule
        // nothing.
        if (this.newItems.size() > 0) {
            TASK_MANAGER.addTask(new UpdateHangings());
        }

        if (this.removedItems.size() > 0) {
            TASK_MANAGER.addTask(new RemoveHangings());
        }

    }
}
