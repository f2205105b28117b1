// Stand-in Minecraft server (not a real one): a plain in-memory server that loads plug-ins and runs them.
package org.bukkit.standin.v1_11_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Loads the jars of {@code <folder>/plugins}, runs console lines as commands until "stop", and lets
 * tests and drivers make players and worlds' contents and fire events through its plug-in manager.
 * Its package's fourth segment is the server version that plug-ins read from the class name.
 */
public final class StandInServer implements Server, ServicesManager, BukkitScheduler {
    static final Logger LOGGER = Logger.getLogger("Server");

    private final File folder;
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final List<StandInPlayer> players = new ArrayList<>();
    private final Set<String> ops = new HashSet<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AtomicInteger runningTasks = new AtomicInteger();
    private final Console console = new Console();

    public StandInServer(File folder) {
        this.folder = folder;
        worlds.put("world", new StandInWorld("world", World.Environment.NORMAL));
        worlds.put("world_nether", new StandInWorld("world_nether", World.Environment.NETHER));
    }

    /** Loads and enables the plug-ins of the plugins folder. */
    public void start() {
        Bukkit.setServer(this);
        pluginManager.loadPlugins(new File(folder, "plugins"));
        pluginManager.enablePlugins();
    }

    /** Disables the plug-ins in reverse order, then waits for the tasks they left running. */
    public void stop() {
        pluginManager.disablePlugins();
        awaitTasks();
        executor.shutdown();
    }

    void registerCommand(PluginCommand command) {
        commands.put(command.getName().toLowerCase(), command);
        for (String alias : command.getAliases()) {
            commands.putIfAbsent(alias.toLowerCase(), command);
        }
    }

    /** Runs a command line, without its slash, as the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException ex) {
            LOGGER.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", ex);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    /** Makes the player of that name an operator from his next join on, as ops.json does. */
    public void op(String name) {
        ops.add(name);
    }

    /** A player of that name joins in the main world at (0, 64, 0), in the default game mode. */
    public StandInPlayer join(String name) {
        StandInWorld world = (StandInWorld) worlds.get("world");
        StandInPlayer player = new StandInPlayer(this, name, new Location(world, 0.5, 64, 0.5));
        player.setOp(ops.contains(name));
        world.addEntity(player);
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(StandInPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player);
        ((StandInWorld) player.getWorld()).removeEntity(player);
    }

    public List<StandInPlayer> getOnlinePlayers() {
        return players;
    }

    public Console getConsoleSender() {
        return console;
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public GameMode getDefaultGameMode() {
        return GameMode.SURVIVAL;
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin) {
        services.put(service, new RegisteredServiceProvider<>(provider));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    @Override
    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        runningTasks.incrementAndGet();
        executor.execute(() -> {
            try {
                task.run();
            } catch (Throwable ex) {
                LOGGER.log(Level.WARNING, "Plugin " + plugin.getName() + " generated an exception while executing task", ex);
            } finally {
                runningTasks.decrementAndGet();
            }
        });
    }

    /** Waits, up to 30 seconds, until no task runs; a task that starts another before it ends counts on. */
    public void awaitTasks() {
        long end = System.currentTimeMillis() + 30000;
        while (runningTasks.get() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Prints what it is told, without colours, and keeps it. */
    public static final class Console implements ConsoleCommandSender {
        private final List<String> messages = new ArrayList<>();

        @Override
        public void sendMessage(String message) {
            String plain = StandInPlayer.stripColors(message);
            messages.add(plain);
            System.out.println(plain);
        }

        public List<String> getMessages() {
            return messages;
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    }

    /** Usage: StandInServer [folder]; then type commands, and "stop" to end. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.trim().isEmpty()) {
                server.dispatchCommand(server.console, line.trim().startsWith("/") ? line.trim().substring(1) : line);
            }
        }
        server.stop();
        System.exit(0);
    }
}
