/*
 * Deletes, as one batch, each location the vehicles handler has queued as removed, matching rows
 * on double coordinates and world name. If preparing the statement or executing the batch fails,
 * the taken locations go back into the handler's queue, and the manager is unlocked in both cases.
 */
package me.syterel.creativecontrol.sql.removal;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Queue;

import me.syterel.creativecontrol.sql.Task;
import me.syterel.creativecontrol.util.handlers.ControlledVehiclesHandler;

import org.bukkit.Location;

public final class RemoveVehicles extends Task {

    /**
     * Fetched when the task is built, so it is the handler installed at that time; if
     * LoadSavedData installs a new one later, this task still works on the old one.
     */
    private final ControlledVehiclesHandler handler = PLUGIN.getControlledVehiclesHandler();

    @Override
    public void run() {
        // This call empties the queue, so each location is sent in one batch only, or queued again
        // when it fails.
        Queue<Location> removedLocations = handler.getAndClearRemovedItems();
        PreparedStatement statement = null;

        try {
            statement = getConnection().prepareStatement("DELETE FROM `creativecontrolvehicles`" +
                    " WHERE x=? AND y=? AND z=? AND world=?");
        } catch (SQLException ex) {
            ex.printStackTrace();
            handler.requeueRemovedItems(removedLocations);
            unlockManager();
            return;
        }

        for (Location location : removedLocations) {

            try {
                // Exact double coordinates, as UpdateVehicles stores and LoadSavedData reads them.
                statement.setDouble(1, location.getX());
                statement.setDouble(2, location.getY());
                statement.setDouble(3, location.getZ());
                statement.setString(4, location.getWorld().getName());
                statement.addBatch();
            } catch (SQLException ex) {
                // A location that fails to bind is logged and kept out of the batch; it is not
                // requeued unless the batch fails.
                ex.printStackTrace();
            }
        }
        try {
            statement.executeBatch();
            statement.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            // Puts back every location taken this run, including any kept out of the batch above.
            handler.requeueRemovedItems(removedLocations);
        }

        unlockManager();
    }

}
