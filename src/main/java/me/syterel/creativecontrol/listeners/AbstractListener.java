package me.syterel.creativecontrol.listeners;

import me.syterel.creativecontrol.CreativeControl;
import me.syterel.creativecontrol.util.Settings;

import org.bukkit.event.Listener;

/**
 * Base for the plugin's listeners. Constructing an instance registers it with the server's plugin
 * manager, so no separate registration step is needed.
 */
abstract class AbstractListener implements Listener {

    protected static final CreativeControl PLUGIN = (CreativeControl) CreativeControl.getPlugin(CreativeControl.class);
    private static final Settings SETTINGS = PLUGIN.getSettings();

    AbstractListener() {
        this.registerListener();
    }

    private void registerListener() {
        PLUGIN.getServer().getPluginManager().registerEvents(this, PLUGIN);
    }

    /**
     * The feature name, for example "BlockFall", is passed unchanged to Settings.
     */
    protected boolean isEnabled(String feature) {
        return SETTINGS.isFeatureEnabled(feature);
    }
}
