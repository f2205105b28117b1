/*
 * Opens a MySQL connection from the db-* settings, stores it in the task manager, then unlocks the
 * manager. If the driver class is missing or connecting fails, the error is logged and null is
 * stored, which later tasks meet through Task.getConnection as an SQLException.
 */
package me.syterel.creativecontrol.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.syterel.creativecontrol.CreativeControl;
import me.syterel.creativecontrol.util.Settings;

public final class EstablishConnection extends Task {

    private final Settings settings = CreativeControl.getPlugin(CreativeControl.class).getSettings();

    @Override
    public void run() {
        Connection connection = null;

        try {
            Class.forName("com.mysql.jdbc.Driver");

            String user = settings.getConfig("db-user");
            String password = settings.getConfig("db-password");
            String host = settings.getConfig("db-host");
            String port = settings.getConfig("db-port");
            String database = settings.getConfig("db-database");

            String jdbc = "jdbc:mysql://" + host + ":" + port + "/" + database;
            connection = DriverManager.getConnection(jdbc, user, password);

        } catch (SQLException | ClassNotFoundException ex) {
            PLUGIN.getLogger().severe("Could not connect to the database!");
            ex.printStackTrace();
        }
        MANAGER.setConnection(connection);
        unlockManager();
    }
}
