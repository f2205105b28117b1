/*
 * Writes newly controlled hanging entities to the creativecontrolhangings table. It takes and
 * empties the handler's pending map of location to UUID, binds one insert per entry into a batch,
 * and runs that batch. When preparing the statement or running the batch fails, every location
 * taken in this run goes back to the handler through requeueNewItems. unlockManager is called on
 * each path, so the task manager can start its next task.
 */
package me.syterel.creativecontrol.sql.update;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;

import me.syterel.creativecontrol.sql.Task;

import org.bukkit.Location;

public final class UpdateHangings extends Task {

    @Override
    public void run() {
        Map<Location, UUID> locations = PLUGIN.getControlledHangingsHandler().getAndClearNewControlledItems();
        PreparedStatement statement = null;
        try {
            statement = getConnection().prepareStatement("INSERT INTO `creativecontrolhangings` (uuid, x,y, z, world) VALUES (?, ?, ?, ?, ?)");
        } catch (SQLException ex) {
            ex.printStackTrace();
            // Nothing can be written now: the hangings go back to the handler for a later run.
            PLUGIN.getControlledHangingsHandler().requeueNewItems(locations.keySet());
            unlockManager();
            return;
        }
        for (Map.Entry<Location, UUID> entry : locations.entrySet()) {
            Location location = entry.getKey();
            String uuid = entry.getValue().toString();
            try {
                statement.setString(1, uuid);
                // Hangings keep exact double coordinates, which fit the REAL columns, while blocks
                // use whole block coordinates.
                statement.setDouble(2, location.getX());
                statement.setDouble(3, location.getY());
                statement.setDouble(4, location.getZ());
                statement.setString(5, location.getWorld().getName());
                statement.addBatch();
            } catch (SQLException ex) {
                // A failed bind drops only this entry; entries are requeued only when the prepare
                // or the batch fails.
                ex.printStackTrace();
            }
        }
        try {
            statement.executeBatch();
            statement.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            PLUGIN.getControlledHangingsHandler().requeueNewItems(locations.keySet());
        }
        unlockManager();
    }
}
