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
            statement = MANAGER.getConnection().prepareStatement("INSERT INTO `creativecontrolvehicles` (uuid, x, y, z, world) VALUES (?, ?, ?, ?, ?)"
                    + " ON DUPLICATE KEY UPDATE x=?, y=?, z=?, world=?");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        for (Map.Entry<Location, UUID> entry : locations.entrySet()) {
            Location location = entry.getKey();
            try {
                statement.setString(1, entry.getValue().toString());
                // Exact double coordinates, as RemoveVehicles and LoadSavedData read them. Parameters
                // 6 to 9 repeat the position for a row that exists.
                for (int offset : new int[] {2, 6}) {
                    statement.setDouble(offset, location.getX());
                    statement.setDouble(offset + 1, location.getY());
                    statement.setDouble(offset + 2, location.getZ());
                    statement.setString(offset + 3, location.getWorld().getName());
                }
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
        }
        unlockManager();
    }
}
