package me.syterel.creativecontrol.sql.update;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;

import me.syterel.creativecontrol.sql.Task;

import org.bukkit.Location;

/**
 * Task that writes newly controlled and moved vehicles to `creativecontrolvehicles`, keyed by entity
 * UUID. A vehicle that already has a row gets its position updated.
 */
public final class UpdateVehicles extends Task {

    @Override
    public void run() {
        Map<Location, UUID> locations = PLUGIN.getControlledVehiclesHandler().getAndClearNewControlledItems();
        PreparedStatement statement = null;
        try {
            statement = getConnection().prepareStatement("INSERT INTO `creativecontrolvehicles` (uuid, x, y, z, world) VALUES (?, ?, ?, ?, ?)"
                    + " ON DUPLICATE KEY UPDATE x=?, y=?, z=?, world=?");
        } catch (SQLException ex) {
            ex.printStackTrace();
            // Nothing can be written now: the vehicles go back to the handler for a later run.
            PLUGIN.getControlledVehiclesHandler().requeueNewItems(locations.keySet());
            unlockManager();
            return;
        }
        for (Map.Entry<Location, UUID> entry : locations.entrySet()) {
            Location location = entry.getKey();
            String uuid = entry.getValue().toString();
            try {
                statement.setString(1, uuid);
                // Exact double coordinates, as RemoveVehicles and LoadSavedData read them.
                statement.setDouble(2, location.getX());
                statement.setDouble(3, location.getY());
                statement.setDouble(4, location.getZ());
                statement.setString(5, location.getWorld().getName());
                // Parameters 6 to 9 are the new position for a vehicle that already has a row.
                statement.setDouble(6, location.getX());
                statement.setDouble(7, location.getY());
                statement.setDouble(8, location.getZ());
                statement.setString(9, location.getWorld().getName());
                statement.addBatch();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        try {
            statement.executeBatch();
            statement.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            PLUGIN.getControlledVehiclesHandler().requeueNewItems(locations.keySet());
        }
        unlockManager();
    }
}
