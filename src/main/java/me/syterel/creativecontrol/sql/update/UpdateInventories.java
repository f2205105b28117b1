package me.syterel.creativecontrol.sql.update;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;

import me.syterel.creativecontrol.sql.Task;
import me.syterel.creativecontrol.util.handlers.inventory.AbstractInventoriesHandler;

/**
 * Task that stores serialized inventories for the one game mode given by the handler in
 * `creativecontrolinventories`.
 */
public final class UpdateInventories extends Task {

    /**
     * The order must match the column order in the INSERT, because parameter i + 2 fills column
     * GAMEMODES[i].
     */
    private static final String[] GAMEMODES = {"survival", "creative", "adventure", "spectator"};

    private final AbstractInventoriesHandler handler;

    public UpdateInventories(AbstractInventoriesHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Map<UUID, String> inventories = handler.getAndClearNewControlledItems();
        PreparedStatement statement = null;
        String columnName = handler.getColumnName();
        // The column name is joined into the SQL, so it must be one of GAMEMODES. A new UUID row
        // gets this inventory plus empty strings for the other modes. An existing row changes only
        // this column.
        String sql = "INSERT INTO `creativecontrolinventories` (uuid, survival, creative, adventure, spectator) VALUES (?, ?, ?, ?, ?) ON DUPLICATE KEY UPDATE " + columnName + "=?";
        try {
            statement = getConnection().prepareStatement(sql);
        } catch (SQLException ex) {
            ex.printStackTrace();
            // Nothing can be written now: the inventories go back to the handler for a later run.
            handler.requeueNewItems(inventories.keySet());
            unlockManager();
            return;
        }
        for (Map.Entry<UUID, String> inventoryData : inventories.entrySet()) {
            String uuid = inventoryData.getKey().toString();
            String inventory = inventoryData.getValue();
            try {
                statement.setString(1, uuid);
                // For example, with "creative" (index 1), parameter 3 gets the inventory and
                // parameters 2, 4 and 5 get "".
                for (int i = 0; i < GAMEMODES.length; i++) {
                    if (columnName.equals(GAMEMODES[i])) {
                        statement.setString(i + 2, inventory);
                    } else {
                        statement.setString(i + 2, "");
                    }
                }
                // Parameter 6 is the value for the ON DUPLICATE KEY UPDATE clause.
                statement.setString(GAMEMODES.length + 2, inventory);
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
            handler.requeueNewItems(inventories.keySet());
        }
        unlockManager();
    }
}
