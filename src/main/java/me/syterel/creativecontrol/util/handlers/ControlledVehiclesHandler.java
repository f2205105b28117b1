package me.syterel.creativecontrol.util.handlers;

import java.util.Map;
import java.util.UUID;

import me.syterel.creativecontrol.sql.removal.RemoveVehicles;
import me.syterel.creativecontrol.sql.update.UpdateVehicles;

import org.bukkit.Location;
import org.bukkit.entity.Vehicle;

/**
 * The class that handles controlled vehicles.
 */
public final class ControlledVehiclesHandler extends AbstractControlHandler<Location, UUID> {

    /**
     * Initializes the vehicles handler.
     *
     * @param controlledItems Map of the already existing data in the game.
     */
    public ControlledVehiclesHandler(Map<Location, UUID> controlledItems) {
        super(controlledItems);
    }

    /**
     * Adds a vehicle to the required collections.
     *
     * @param vehicle  Vehicle being added.
     */
    public void addVehicle(Vehicle vehicle) {
        // The key is the vehicle's current location. removeVehicle and isValid find it only while
        // the vehicle's location still equals this one.
        final Location location = vehicle.getLocation();

        this.controlledItems.put(location, vehicle.getUniqueId());
        this.newItems.add(location);
        this.removedItems.remove(location);

        if (this.isReadyToQuery(this.newItems)) {
            TASK_MANAGER.addTask(new UpdateVehicles());
        }

    }

    /**
     * Removes the vehicle from the database and all necessary collections.
     *
     * @param vehicle  Vehicle being removed.
     */
    public void removeVehicle(Vehicle vehicle) {
        final Location location = vehicle.getLocation();

        this.controlledItems.remove(location);
        this.newItems.remove(location);
        this.removedItems.add(location);

        if (this.isReadyToQuery(this.removedItems)) {
            TASK_MANAGER.addTask(new RemoveVehicles());
        }

    }

    /**
     * Updates (and existing) location to a new location in the database and all collections.
     *
     * @param previous Previous location of the vehicle.
     * @param to       Location being changed to.
     * @param vehicle  The vehicle being moved in the game.
     */
    public void updateVehicle(Location previous, Location to, Vehicle vehicle) {
        // The old key leaves the map and the pending adds. Nothing is queued in removedItems for
        // previous.
        this.controlledItems.remove(previous);
        this.newItems.remove(previous);

        this.controlledItems.put(to, vehicle.getUniqueId());
        this.newItems.add(to);
        // There is no QUERY_SIZE check here, so moves alone never schedule an update.
        this.removedItems.remove(to);

    }


    /**
     * Returns whether or not the given vehicle is controlled.
     *
     * Prevents dupes in certain cases.
     *
     * @param vehicle Vehicle being checked.
     * @return Does the given vehicle belong in the controlled entities collection.
     */
    public boolean isValid(Vehicle vehicle) {
        // A vehicle that moved since it was stored, or another vehicle at the same location, gives
        // false.
        final UUID uuid = controlledItems.get(vehicle.getLocation());
        return uuid != null && uuid.equals(vehicle.getUniqueId());
    }

    @Override
    public void saveExistingData() {
        // On shutdown, pending keys are written even below QUERY_SIZE. Empty queues schedule
        // nothing.
        if (this.newItems.size() > 0) {
            TASK_MANAGER.addTask(new UpdateVehicles());
        }

        if (this.removedItems.size() > 0) {
            TASK_MANAGER.addTask(new RemoveVehicles());
        }

    }
}
