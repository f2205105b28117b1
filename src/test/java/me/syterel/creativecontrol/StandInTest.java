package me.syterel.creativecontrol;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.standin.v1_11_R1.StandInPlayer;
import org.bukkit.standin.v1_11_R1.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the packed plug-in jar in a stand-in server on a fresh folder, against the MariaDB database
 * that config.yml names, emptied before each test.
 */
abstract class StandInTest {
    private static final String[] TABLES = {"creativecontrolblocks", "creativecontrolhangings", "creativecontrolvehicles",
        "creativecontrolinventories"};

    @TempDir
    Path folder;
    StandInServer server;

    @BeforeEach
    void emptyDatabase() throws SQLException {
        for (String table : TABLES) {
            update("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    @AfterEach
    void stopServer() {
        if (server != null) server.stop();
    }

    /** Starts a server with the plug-in jar, and waits for the plug-in's start-up tasks. */
    StandInServer start() throws Exception {
        File plugins = folder.resolve("plugins").toFile();
        plugins.mkdirs();
        Files.copy(new File("target/CreativeControl.jar").toPath(), new File(plugins, "CreativeControl.jar").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        server = new StandInServer(folder.toFile());
        server.start();
        server.awaitTasks();
        return server;
    }

    /** Stops the server, as at a shutdown, and starts a new one on the same folder. */
    StandInServer restart() throws Exception {
        server.stop();
        return start();
    }

    /** Adds a line under a key of the plug-in's config.yml, as an admin editing it would. */
    void configure(String key, String line) throws Exception {
        Path config = folder.resolve("plugins/CreativeControl/config.yml");
        String text = new String(Files.readAllBytes(config), "UTF-8").replace(key + ": []", key + ":");
        Files.write(config, text.replace(key + ":\n", key + ":\n- " + line + "\n").getBytes("UTF-8"));
    }

    /** Takes a line out of the plug-in's config.yml, such as a feature's. */
    void unconfigure(String line) throws Exception {
        Path config = folder.resolve("plugins/CreativeControl/config.yml");
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace(line + "\n", "").getBytes("UTF-8"));
    }

    /** What the console is told for one command line. */
    List<String> console(String line) {
        List<String> messages = server.getConsoleSender().getMessages();
        messages.clear();
        server.dispatchCommand(server.getConsoleSender(), line);
        return new ArrayList<>(messages);
    }

    StandInPlayer player(String name, GameMode mode) {
        StandInPlayer player = server.join(name);
        player.setGameMode(mode);
        player.getMessages().clear();
        return player;
    }

    World world() {
        return server.getWorld("world");
    }

    Block block(int x, int y, int z, Material type) {
        Block block = world().getBlockAt(x, y, z);
        block.setType(type);
        return block;
    }

    <T extends Event> T fire(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** The memory counts of blocks, hangings and vehicles. */
    String memory() {
        List<String> lines = console("ccontrol memory");
        return lines.get(1).replaceAll("\\D", "") + "," + lines.get(2).replaceAll("\\D", "") + "," + lines.get(3).replaceAll("\\D", "");
    }

    static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/creativecontrol?useSSL=false", "creativecontrol", "creativecontrol");
    }

    static void update(String sql) throws SQLException {
        try (Connection connection = connect(); Statement statement = connection.createStatement()) {
            statement.executeUpdate(sql);
        }
    }

    /** The rows of a query, each as its columns joined by spaces. */
    static List<String> rows(String sql) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection connection = connect(); Statement statement = connection.createStatement();
                ResultSet result = statement.executeQuery(sql)) {
            while (result.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
                    row.append(i > 1 ? " " : "").append(result.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
