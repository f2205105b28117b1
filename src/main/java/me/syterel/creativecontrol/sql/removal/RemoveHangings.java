/*
 * Deletes, as one batch, each location the hangings handler has queued as removed, matching rows
 * on exact double coordinates and world name, as LoadSavedData reads them. If preparing or
 * executing fails, all locations taken this run go back to the handler, and the manager is
 * unlocked before run returns.
 */
package me.syterel.creativecontrol.sql.removal;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Queue;

import me.syterel.creativecontrol.sql.Task;

import org.bukkit.Location;

public final class RemoveHangings extends Task {

    @Override
    public void run() {
        // This call empties the handler's queue, so these locations are sent only in this run's
        // batch, or queued again when it fails.
        Queue<Location> removedItems = PLUGIN.getControlledHangingsHandler().getAndClearRemovedItems();
        PreparedStatement statement = null;

        try {
            statement = getConnection().prepareStatement("DELETE FROM `creativecontrolhangings`" +
                    " WHERE x=? AND y=? AND z=? AND world=?");
        } catch (SQLException ex) {
            ex.printStackTrace();
            PLUGIN.getControlledHangingsHandler().requeueRemovedItems(removedItems);
            unlockManager();
            return;
        }

        for (Location location : removedItems) {

            System.out.println(location);

            try {
                // Exact doubles must equal the stored values, so a location at x = 10.5 matches
                // only a row stored as 10.5, not one at 10.
                statement.setDouble(1, location.getX());
                statement.setDouble(2, location.getY());
                statement.setDouble(3, location.getZ());
                statement.setString(4, location.getWorld().getName());
                statement.addBatch();
            } catch (SQLException ex) {
                // A location that fails to bind is left out of the batch; it is requeued only if
                // the batch itself fails.
                ex.printStackTrace();
            }
        }
        try {
            statement.executeBatch();
            statement.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            PLUGIN.getControlledHangingsHandler().requeueRemovedItems(removedItems);
        }

        unlockManager();
    }
}
