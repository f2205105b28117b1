/*
 * Bootstraps the plugin and serves as the shared registry other classes reach through getters.
 * onEnable copies the bundled config.yml and messages.yml into the data folder when absent, then
 * builds settings and the messenger, reads the server build tag from the server class name to pick
 * a version-specific list, enables Vault if it is installed, registers commands and listeners,
 * starts the update check and queues the connection, table-update and load tasks. The
 * controlled-object and inventory handlers are not created here but stored through setters.
 * onDisable relies on every one of them having been set, since it saves each in turn.
 */
package me.syterel.creativecontrol;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import me.syterel.creativecontrol.commands.CreativeControlCommand;
import me.syterel.creativecontrol.commands.EditCommandsCommand;
import me.syterel.creativecontrol.commands.PermissionsCommand;
import me.syterel.creativecontrol.listeners.BlockListener;
import me.syterel.creativecontrol.listeners.CreatureSpawn;
import me.syterel.creativecontrol.listeners.HangingListener;
import me.syterel.creativecontrol.listeners.PistonListener;
import me.syterel.creativecontrol.listeners.PlayerListener;
import me.syterel.creativecontrol.listeners.VehicleListener;
import me.syterel.creativecontrol.sql.EstablishConnection;
import me.syterel.creativecontrol.sql.LoadSavedData;
import me.syterel.creativecontrol.sql.update.UpdateTables;
import me.syterel.creativecontrol.util.Messenger;
import me.syterel.creativecontrol.util.PermissionsManager;
import me.syterel.creativecontrol.util.Settings;
import me.syterel.creativecontrol.util.TaskManager;
import me.syterel.creativecontrol.util.handlers.ControlledBlocksHandler;
import me.syterel.creativecontrol.util.handlers.ControlledHangingsHandler;
import me.syterel.creativecontrol.util.handlers.ControlledVehiclesHandler;
import me.syterel.creativecontrol.util.handlers.inventory.AbstractInventoriesHandler;
import me.syterel.creativecontrol.util.handlers.inventory.AdventureInventoriesHandler;
import me.syterel.creativecontrol.util.handlers.inventory.CreativeInventoriesHandler;
import me.syterel.creativecontrol.util.handlers.inventory.SurvivalInventoriesHandler;
import me.syterel.creativecontrol.util.lists.AbstractList;
import me.syterel.creativecontrol.util.lists.List_1_7;
import me.syterel.creativecontrol.util.lists.List_1_8;
import me.syterel.creativecontrol.util.lists.List_1_9;
import me.syterel.creativecontrol.util.lists.UniversalList;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class CreativeControl extends JavaPlugin {
	
/**
 * Built only after the default files are written, so it reads either the copied defaults or the
 * user's edited files.
 */
private Settings settings;
/**
 * Build tag taken from the server implementation's package name; it selects versionList and is
 * sent with the update request.
 */
private String serverVersion;
private AbstractList versionList;
private UpdateChecker updateChecker;
private UniversalList universalList;
private ControlledBlocksHandler controlledBlocksHandler;
private ControlledHangingsHandler controlledHangingsHandler;
private ControlledVehiclesHandler controlledVehiclesHandler;
private SurvivalInventoriesHandler survivalInventoriesHandler;
private CreativeInventoriesHandler creativeInventoriesHandler;
private AdventureInventoriesHandler adventureInventoriesHandler;
/**
 * Typed as the abstract handler, unlike the other modes, so any concrete inventories handler can
 * be stored for spectators.
 */
private AbstractInventoriesHandler spectatorInventoriesHandler;
private TaskManager taskManager;

private Plugin vault;
private PermissionsManager permissionsManager;
private Messenger messenger;

/**
 * Players who currently have add mode (or remove mode, below) switched on; plain lists, so the
 * helpers below define their semantics.
 */
private List<Player> currentlyAdding;
private List<Player> currentlyRemoving;
	
	@Override
	public void onEnable() {
				
	//Create plugin directory if it does not exist
	if (!getDataFolder().exists()) {
		getDataFolder().mkdirs();
	}
	
	//Create config.yml file if it does not exist
	File config = new File(getDataFolder(), "config.yml");
    // The empty file is created first and then overwritten with the bundled resource's contents;
    // an IOException is only printed, and startup continues without the defaults.
    if (!config.exists()) {
    	try {
    		config.createNewFile();
    		FileConfiguration defaultConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(getResource("config.yml")));
    		defaultConfig.save(config);
	    } catch (IOException ex) {
	        ex.printStackTrace();
	    }
	}
    
  //Create messages.yml file if it does not exist
  	File messages = new File(getDataFolder(), "messages.yml");
  	// Same copy-on-first-run step as config.yml, for the message texts.
  	if (!messages.exists()) {
  		try {
  			messages.createNewFile();
  			FileConfiguration defaultConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(getResource("messages.yml")));
  			defaultConfig.save(messages);
  		} catch (IOException ex) {
		    ex.printStackTrace();
		}
  	}
    
    //Setup settings object
    settings = new Settings(getDataFolder());
    
    //Setup messenger object
    messenger = new Messenger(settings);
    
    //Setup server version
    Server server = Bukkit.getServer();
	String className = server.getClass().getName();
    // Takes the fourth dot-separated segment, e.g. org.bukkit.craftbukkit.v1_8_R3.CraftServer
    // gives v1_8_R3.
    serverVersion = className.split("\\.")[3];
    
    //Setup lists of players currently adding/removing
    currentlyAdding = new ArrayList<Player>();
    currentlyRemoving = new ArrayList<Player>();
    
    //Setup version specific list
    if (serverVersion.contains("1_11") || serverVersion.contains("1_10") || serverVersion.contains("1_9")) {
    	versionList = new List_1_9();
    } else if (serverVersion.contains("1_8")) {
    	versionList = new List_1_8();
    } else {
       	// Any tag not matched above, older or newer, lands here; v1_12_R1, for example, contains
       	// none of the checked substrings.
       	versionList = new List_1_7();
    }
       
    //Setup universal list
    universalList = new UniversalList();
    
    //Setup vault object
    vault = getServer().getPluginManager().getPlugin("Vault");
    // Vault is force-enabled if it is installed but not yet enabled; the permissions manager only
    // learns whether the plugin was found.
    if (vault != null) { 	
    	if (!vault.isEnabled()) {
    		PluginManager plManager = getServer().getPluginManager();
    		plManager.enablePlugin(vault);
    	}
    }
    
    //Setup permissions manager
    permissionsManager = new PermissionsManager(vault != null);
    
    //Register commands and events
    this.registerCommands();
    this.registerListeners();
    
    //Setup update checker
    updateChecker = new UpdateChecker(this, this.getDescription().getVersion(), serverVersion);
    
    //Setup task manager
    taskManager = new TaskManager(this);
    // Added in this sequence, so the connection task is queued ahead of the table update and the
    // saved-data load.
    taskManager.addTask(new EstablishConnection());
    taskManager.addTask(new UpdateTables());
    taskManager.addTask(new LoadSavedData());
    
	}
	
	/**
	 * Lookup uses Player equality over a linear scan of the list.
	 */
	public boolean isCurrentlyRemoving(Player player) {
		return currentlyRemoving.contains(player);
	}
	
	public boolean isCurrentlyAdding(Player player) {
		return currentlyAdding.contains(player);
	}
	
	/**
	 * No duplicate check: adding a player twice keeps two entries.
	 */
	public void addCurrentlyRemoving(Player player) {
		currentlyRemoving.add(player);
	}
	
	public void addCurrentlyAdding(Player player) {
		currentlyAdding.add(player);
	}
	
	/**
	 * Removes only the first matching entry, so a player added twice still counts as removing
	 * after one call.
	 */
	public void removeCurrentlyRemoving(Player player) {
		currentlyRemoving.remove(player);
	}
	
	public void removeCurrentlyAdding(Player player) {
		currentlyAdding.remove(player);
	}
	
	public Settings getSettings() {
		return settings;
	}
	
	public Messenger getMessenger() {
		return messenger;
	}
	
	public UpdateChecker getUpdateChecker() {
		return updateChecker;
	}
	
	public AbstractList getVersionList() {
		return versionList;
	}
	
	public UniversalList getUniversalList() {
		return universalList;
	}
	
	public TaskManager getTaskManager() {
		return taskManager;
	}
	
	/**
	 * These setters are the only way the handler fields get values; the getters return null until
	 * they are called.
	 */
	public void setControlledBlocksHandler(ControlledBlocksHandler controlledBlocksHandler) {
		this.controlledBlocksHandler = controlledBlocksHandler;
	}
	
	public void setControlledHangingsHandler(ControlledHangingsHandler controlledHangingsHandler) {
		this.controlledHangingsHandler = controlledHangingsHandler;
	}
	
	public void setControlledVehiclesHandler(ControlledVehiclesHandler controlledVehiclesHandler) {
		this.controlledVehiclesHandler = controlledVehiclesHandler;
	}
	
	public void setSurvivalInventoriesHandler(SurvivalInventoriesHandler survivalInventoriesHandler) {
		this.survivalInventoriesHandler = survivalInventoriesHandler;
	}
	
	public void setCreativeInventoriesHandler(CreativeInventoriesHandler creativeInventoriesHandler) {
		this.creativeInventoriesHandler = creativeInventoriesHandler;
	}
	
	public void setAdventureInventoriesHandler(AdventureInventoriesHandler adventureInventoriesHandler) {
		this.adventureInventoriesHandler = adventureInventoriesHandler;
	}
	
	public void setSpectatorInventoriesHandler(AbstractInventoriesHandler spectatorInventoriesHandler) {
		this.spectatorInventoriesHandler = spectatorInventoriesHandler;
	}
	
	public ControlledBlocksHandler getControlledBlocksHandler() {
		return controlledBlocksHandler;
	}
	
	public ControlledHangingsHandler getControlledHangingsHandler() {
		return controlledHangingsHandler;
	}
	
	public ControlledVehiclesHandler getControlledVehiclesHandler() {
		return controlledVehiclesHandler;
	}
	
	public SurvivalInventoriesHandler getSurvivalInventoriesHandler() {
		return survivalInventoriesHandler;
	}
	
	public CreativeInventoriesHandler getCreativeInventoriesHandler() {
		return creativeInventoriesHandler;
	}
	
	public AdventureInventoriesHandler getAdventureInventoriesHandler() {
		return adventureInventoriesHandler;
	}
	
	public AbstractInventoriesHandler getSpectatorInventoriesHandler() {
		return spectatorInventoriesHandler;
	}
	
	/**
	 * Case-insensitive match against the configured list, so "World" matches an entry "world"; an
	 * empty list excludes nothing.
	 */
	public boolean isWorldExcluded(String world) {
		for (String excludedWorld : settings.getExcludedWorlds()) {
			if (excludedWorld.equalsIgnoreCase(world)) {
				return true;
			}
		}
		return false;
	}
	
	public PermissionsManager getPermissionsManager() {
		return permissionsManager;
	}
	
	/**
	 * Async queuing is switched off before any save so that the saves below run on the calling
	 * thread before shutdown finishes, in the order blocks, vehicles, hangings, then the four
	 * inventory modes.
	 */
	@Override
	public void onDisable() {
		
		//disable asynchronous queuing
		taskManager.setAsync(false);
		
		//synchronously save controlled blocks, vehicles and hangings
		controlledBlocksHandler.saveExistingData();
		controlledVehiclesHandler.saveExistingData();
		controlledHangingsHandler.saveExistingData();
	    
		//synchronously save all existing players inventories
		survivalInventoriesHandler.saveExistingData();
		creativeInventoriesHandler.saveExistingData();
		adventureInventoriesHandler.saveExistingData();
	    spectatorInventoriesHandler.saveExistingData();
		    
	}
	
	/**
	 * Only the main command executor receives the plugin instance; the two others are built
	 * without it.
	 */
	private void registerCommands() {
		getCommand("creativecontrol").setExecutor(new CreativeControlCommand(this));
		getCommand("ccpermissions").setExecutor(new PermissionsCommand());
		getCommand("cccommands").setExecutor(new EditCommandsCommand());
	}
	
	/**
	 * Each listener is registered with this plugin as owner, so Bukkit unregisters them when the
	 * plugin is disabled.
	 */
	private void registerListeners() {
		PluginManager manager = getServer().getPluginManager();
		manager.registerEvents(new BlockListener(), this);
		manager.registerEvents(new CreatureSpawn(), this);
		manager.registerEvents(new HangingListener(), this);
		manager.registerEvents(new PistonListener(), this);
		manager.registerEvents(new PlayerListener(), this);
		manager.registerEvents(new VehicleListener(), this);
	}
	
}
