package me.syterel.creativecontrol.sql.update;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import me.syterel.creativecontrol.sql.Task;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * Task that writes newly controlled blocks to `creativecontrolblocks`. It updates the row for a
 * block position that already has one and inserts a row otherwise.
 */
public final class UpdateBlocks extends Task {

    @Override
    public void run() {
        // The handler's pending map is taken and emptied in one call, so each entry is written by
        // this run only, or queued again when a write fails.
        Map<Location, Material> locations = PLUGIN.getControlledBlocksHandler().getAndClearNewControlledItems();
        PreparedStatement update = null, insert = null;
        try {
            update = getConnection().prepareStatement("UPDATE `creativecontrolblocks` SET material=? WHERE x=? AND y=? AND z=? AND world=?");
            insert = getConnection().prepareStatement("INSERT INTO `creativecontrolblocks` (material, x, y, z, world) VALUES (?, ?, ?, ?, ?)");
        } catch (SQLException ex) {
            ex.printStackTrace();
            // Nothing can be written now: the blocks go back to the handler for a later run.
            PLUGIN.getControlledBlocksHandler().requeueNewItems(locations.keySet());
            unlockManager();
            return;
        }
        for (Map.Entry<Location, Material> entry : locations.entrySet()) {
            Location location = entry.getKey();
            String material = entry.getValue().toString();
            try {
                // The blocks table has no primary key, so a SELECT for each location decides
                // between update and insert.
                if (dataExistsForLocation(location)) {
                    update.setString(1, material);
                    update.setInt(2, location.getBlockX());
                    update.setInt(3, location.getBlockY());
                    update.setInt(4, location.getBlockZ());
                    update.setString(5, location.getWorld().getName());
                    update.addBatch();
                } else {
                    insert.setString(1, material);
                    insert.setInt(2, location.getBlockX());
                    insert.setInt(3, location.getBlockY());
                    insert.setInt(4, location.getBlockZ());
                    insert.setString(5, location.getWorld().getName());
                    insert.addBatch();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        try {
            // Updates run before inserts. Both batches hold only the entries gathered in the loop
            // above, and the inserts run even when the updates fail.
            update.executeBatch();
            update.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            PLUGIN.getControlledBlocksHandler().requeueNewItems(locations.keySet());
        }
        try {
            insert.executeBatch();
            insert.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            PLUGIN.getControlledBlocksHandler().requeueNewItems(locations.keySet());
        }
        // Reached even after SQL errors, because every failure is caught and printed. Unlocking
        // lets the next queued task start.
        unlockManager();
    }

    /**
     * True when at least one row matches the block coordinates and world name. Only the first row
     * is read.
     */
    private boolean dataExistsForLocation(Location location) throws SQLException {
        // Closing the statement, also after an error, closes its results too.
        try (PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `creativecontrolblocks` WHERE x=? AND y=? AND z=? AND world=?")) {
            statement.setInt(1, location.getBlockX());
            statement.setInt(2, location.getBlockY());
            statement.setInt(3, location.getBlockZ());
            statement.setString(4, location.getWorld().getName());
            ResultSet results = statement.executeQuery();
            boolean resultsFound = results.next();
            results.close();
            return resultsFound;
        }
    }
}
