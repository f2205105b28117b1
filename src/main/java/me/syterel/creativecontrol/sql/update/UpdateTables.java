/*
 * Creates the plugin's four tables when they do not yet exist, sending all four CREATE statements
 * in one batch, and then unlocks the task manager.
 */
package me.syterel.creativecontrol.sql.update;

import java.sql.SQLException;
import java.sql.Statement;

import me.syterel.creativecontrol.sql.Task;

public final class UpdateTables extends Task {

    @Override
    public void run() {
        try {
            Statement statement = getConnection().createStatement();
            statement.addBatch("CREATE TABLE IF NOT EXISTS `creativecontrolvehicles` (uuid CHAR(36) NOT NULL, x REAL NOT NULL, y REAL NOT NULL, z REAL NOT NULL, world TEXT NOT NULL, PRIMARY KEY(uuid))");
            // Blocks have no primary key and use integer coordinates, so UpdateBlocks first looks
            // up a row by x, y, z and world to choose between update and insert.
            statement.addBatch("CREATE TABLE IF NOT EXISTS `creativecontrolblocks` (material CHAR(30) NOT NULL, x INT NOT NULL, y INT NOT NULL, z INT NOT NULL, world TEXT NOT NULL)");
            statement.addBatch("CREATE TABLE IF NOT EXISTS `creativecontrolhangings` (uuid CHAR(36) NOT NULL, x REAL NOT NULL, y REAL NOT NULL, z REAL NOT NULL, world TEXT NOT NULL, PRIMARY KEY(uuid))");
            // Every mode column is NOT NULL, which is why UpdateInventories fills the other modes
            // with empty strings on insert.
            statement.addBatch("CREATE TABLE IF NOT EXISTS `creativecontrolinventories` (uuid CHAR(36) NOT NULL, survival TEXT NOT NULL,creative TEXT NOT NULL, adventure TEXT NOT NULL, spectator TEXT NOT NULL, PRIMARY KEY(uuid))");
            statement.executeBatch();
            statement.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // This line is reached after an error too, so queued tasks still run.
        unlockManager();
    }
}
