/*
 * Reads config.yml and messages.yml from the plugin's data folder and keeps the parsed values in
 * fields that the getters return. load runs at construction and again on reload, and each time it
 * replaces every field with values read afresh from disk. A caller that holds a list it got
 * earlier keeps the old list after a reload. A missing list key gives an empty list, and a missing
 * boolean gives false.
 */
package me.syterel.creativecontrol.util;

import java.io.File;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public final class Settings {

    private final File messagesFile;

    private final File configFile;

    private FileConfiguration config;

    private FileConfiguration messagesConfig;

    /**
     * Filled from the disabled-worlds key, not from a key named after the field.
     */
    private List<String> excludedWorlds;
    
    private List<String> disabledGamemodes;

    private List<String> disabledItems;

    private List<String> disabledBlocks;
    
    private List<String> disabledCommands;

    private List<String> enabledFeatures;

    private List<String> addedPermissions;

    private List<String> removedPermissions;

    private String prefix;
    
    private boolean disableSpawners;

    public Settings(File dataFolder) {
        this.messagesFile = new File(dataFolder, "messages.yml");
        this.configFile = new File(dataFolder, "config.yml");
        // Both files are read here, so a new Settings object is ready to use at once.
        load();
    }

    private void load() {
        // A missing file yields an empty configuration, so later reads fall back to empty lists,
        // false or null instead of failing.
        this.config = YamlConfiguration.loadConfiguration(configFile);
        this.messagesConfig = YamlConfiguration.loadConfiguration(messagesFile);
        this.excludedWorlds = config.getStringList("disabled-worlds");
        this.disabledGamemodes = config.getStringList("disabled-gamemodes");
        this.disabledItems = config.getStringList("disabled-items");
        this.enabledFeatures = config.getStringList("enabled-features");
        this.disabledBlocks = config.getStringList("disabled-blocks");
        this.disabledCommands = config.getStringList("disabled-commands");
        this.addedPermissions = config.getStringList("added-permissions");
        this.removedPermissions = config.getStringList("removed-permissions");
        // Without the disable-creative-spawners key, spawners stay enabled.
        this.disableSpawners = config.getBoolean("disable-creative-spawners");
        // The prefix is color-translated once here, so getPrefix returns text that is ready to
        // send. A config.yml without the key has no prefix.
        this.prefix = ChatColor.translateAlternateColorCodes('&', config.getString("message-prefix", ""));
    }

    public void reload() {
        load();
    }

    /**
     * Reads any config.yml path as text, and gives null when the key is absent.
     */
    public String getConfig(String key) {
        return config.getString(key);
    }

    public List<String> getExcludedWorlds() {
        return this.excludedWorlds;
    }
    
    public List<String> getDisabledGamemodes() {
        return this.disabledGamemodes;
    }
    
    public List<String> getDisabledItems() {
        return this.disabledItems;
    }

    public List<String> getAddedPermissions() {
        return this.addedPermissions;
    }

    public List<String> getRemovedPermissions() {
        return this.removedPermissions;
    }

    public List<String> getDisabledBlocks() {
        return this.disabledBlocks;
    }

    public List<String> getDisabledCommands() {
        return this.disabledCommands;
    }

    public boolean areSpawnersDisabled() {
        return this.disableSpawners;
    }
    
    
    /**
     * Features are opt-in: only names listed under enabled-features count, and they are matched
     * exactly as written.
     */
    public boolean isFeatureEnabled(String feature) {
        return this.enabledFeatures.contains(feature);
    }
    
    public String getPrefix() {
        return this.prefix;
    }

    /**
     * Gives null for an absent key, which Messenger.sendConfigMessage takes as nothing to send.
     */
    public String getMessage(String key) {
        return messagesConfig.getString(key);
    }
}
