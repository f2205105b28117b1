/*
 * Reads the blocks, hangings, inventories and vehicles tables through the manager's connection and
 * installs a fresh handler built from each on the plugin, then unlocks the manager. Blocks map an
 * integer block location to a material, hangings and vehicles map a double location to a UUID, and
 * inventories map a player UUID to one stored string per game mode. Every handler is installed
 * even when its query fails, so later code finds them present though possibly empty.
 */
package me.syterel.creativecontrol.sql;

import gnu.trove.map.hash.THashMap;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;

import me.syterel.creativecontrol.util.handlers.ControlledBlocksHandler;
import me.syterel.creativecontrol.util.handlers.ControlledHangingsHandler;
import me.syterel.creativecontrol.util.handlers.ControlledVehiclesHandler;
import me.syterel.creativecontrol.util.handlers.inventory.AdventureInventoriesHandler;
import me.syterel.creativecontrol.util.handlers.inventory.CreativeInventoriesHandler;
import me.syterel.creativecontrol.util.handlers.inventory.SpectatorInventoriesHandler;
import me.syterel.creativecontrol.util.handlers.inventory.SurvivalInventoriesHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;

public final class LoadSavedData extends Task {

    @Override
    public void run() {
        // The four loads run in this order, each catching its own SQL errors, so one failing table
        // does not stop the rest. Without a connection each of them fails so, and every handler
        // starts empty.
        loadBlocks();
        loadHangings();
        loadInventories();
        loadVehicles();

        // Runs only after every handler has been set.
        unlockManager();
    }

    private void loadBlocks() {
        String sql = "SELECT * FROM `creativecontrolblocks`";
        THashMap<Location, Material> savedBlocks = new THashMap<>();

        try (PreparedStatement statement = getConnection().prepareStatement(sql);
                ResultSet resultSet = statement.executeQuery()) {

            while (resultSet.next()) {
                // matchMaterial gives null for a name it cannot match, and that null is stored as
                // the value; Bukkit.getWorld likewise gives null for a world that is not loaded,
                // leaving the Location without a world.
                Material material = Material.matchMaterial(resultSet.getString("material"));
                // Rows sharing world and coordinates collapse into one entry, the later row
                // winning; if reading fails midway, the rows read so far are kept.
                savedBlocks.put(new Location(Bukkit.getWorld(resultSet.getString("world")),
                        resultSet.getInt("x"), resultSet.getInt("y"), resultSet.getInt("z")), material);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        PLUGIN.setControlledBlocksHandler(new ControlledBlocksHandler(savedBlocks));
    }

    private void loadHangings() {
        String sql = "SELECT * FROM `creativecontrolhangings`";
        Map<Location, UUID> savedHangings = new THashMap<>();

        try (PreparedStatement statement = getConnection().prepareStatement(sql)) {
            // If reading fails midway this assignment never happens, so the handler starts empty
            // rather than partial.
            savedHangings = loadLocationToUUID(statement.executeQuery());
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // Installed even after an SQL error, as the blocks and inventories handlers are.
        PLUGIN.setControlledHangingsHandler(new ControlledHangingsHandler(savedHangings));
    }

    private void loadInventories() {
        THashMap<UUID, String> survivalInventories = new THashMap<>();
        THashMap<UUID, String> creativeInventories = new THashMap<>();
        THashMap<UUID, String> adventureInventories = new THashMap<>();
        THashMap<UUID, String> spectatorInventories = new THashMap<>();

        try (PreparedStatement statement = getConnection().prepareStatement("SELECT * FROM `creativecontrolinventories`");
                ResultSet resultSet = statement.executeQuery()) {

            while (resultSet.next()) {
                // A malformed uuid throws IllegalArgumentException, which the SQLException catch
                // does not handle, so run ends here without the later loads or the unlock.
                UUID uuid = UUID.fromString(resultSet.getString("uuid"));

                // Each row fills all four maps under the same player; a null column is stored as a
                // null value.
                survivalInventories.put(uuid, resultSet.getString("survival"));
                creativeInventories.put(uuid, resultSet.getString("creative"));
                adventureInventories.put(uuid, resultSet.getString("adventure"));
                spectatorInventories.put(uuid, resultSet.getString("spectator"));
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        PLUGIN.setSurvivalInventoriesHandler(new SurvivalInventoriesHandler(survivalInventories));
        PLUGIN.setCreativeInventoriesHandler(new CreativeInventoriesHandler(creativeInventories));
        PLUGIN.setAdventureInventoriesHandler(new AdventureInventoriesHandler(adventureInventories));
        PLUGIN.setSpectatorInventoriesHandler(new SpectatorInventoriesHandler(spectatorInventories));
    }

    private void loadVehicles() {
        String sql = "SELECT * FROM `creativecontrolvehicles`";
        Map<Location, UUID> savedVehicles = new THashMap<>();

        try (PreparedStatement statement = getConnection().prepareStatement(sql)) {
            savedVehicles = loadLocationToUUID(statement.executeQuery());
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        PLUGIN.setControlledVehiclesHandler(new ControlledVehiclesHandler(savedVehicles));
    }

    /**
     * Closes the result set itself because callers put only the statement in try-with-resources;
     * if a row fails, closing the statement still closes its result set, as JDBC requires.
     */
    private Map<Location, UUID> loadLocationToUUID(ResultSet resultSet) throws SQLException {
        THashMap<Location, UUID> savedItems = new THashMap<>();

        while (resultSet.next()) {
            savedItems.put(new Location(Bukkit.getWorld(resultSet.getString("world")), resultSet.getDouble("x"),
                    resultSet.getDouble("y"), resultSet.getDouble("z")), UUID.fromString(resultSet.getString("uuid")));
        }
        resultSet.close();
        return savedItems;
    }
}
