/*
 * Deletes, as one batch, each location the blocks handler has queued as removed, matching rows on
 * integer block coordinates and world name. If preparing or executing fails, all locations taken
 * this run go back to the handler, and the manager is unlocked before run returns.
 */
package me.syterel.creativecontrol.sql.removal;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Queue;

import me.syterel.creativecontrol.sql.Task;

import org.bukkit.Location;

public final class RemoveBlocks extends Task {

    @Override
    public void run() {
        // This call empties the handler's queue, so these locations are sent only in this run's
        // batch, or queued again when it fails.
        Queue<Location> removedLocations = PLUGIN.getControlledBlocksHandler().getAndClearRemovedItems();
        PreparedStatement statement = null;

        try {
            statement = getConnection().prepareStatement("DELETE FROM `creativecontrolblocks`" +
                    " WHERE x=? AND y=? AND z=? AND world=?");
        } catch (SQLException ex) {
            ex.printStackTrace();
            PLUGIN.getControlledBlocksHandler().requeueRemovedItems(removedLocations);
            unlockManager();
            return;
        }

        for (Location location : removedLocations) {

            try {
                // getBlockX floors, so x = 10.7 binds 10 and x = -0.5 binds -1, matching the
                // integer columns LoadSavedData reads.
                statement.setInt(1, location.getBlockX());
                statement.setInt(2, location.getBlockY());
                statement.setInt(3, location.getBlockZ());
                statement.setString(4, location.getWorld().getName());
                statement.addBatch();
            } catch (SQLException ex) {
                // A location whose values fail to bind is logged and left out of the batch; it is
                // requeued only if the batch itself fails.
                ex.printStackTrace();
            }
        }
        try {
            statement.executeBatch();
            statement.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            PLUGIN.getControlledBlocksHandler().requeueRemovedItems(removedLocations);
        }

        unlockManager();
    }

}
