package me.syterel.creativecontrol.listeners;

import me.syterel.creativecontrol.CreativeControl;
import me.syterel.creativecontrol.util.Settings;

import org.bukkit.event.Listener;

/**
 * Base for the plugin's listeners. CreativeControl.registerListeners registers each instance with
 * the server's plugin manager, once.
 */
abstract class AbstractListener implements Listener {

    protected static final CreativeControl PLUGIN = CreativeControl.getPlugin(CreativeControl.class);
    private static final Settings SETTINGS = PLUGIN.getSettings();

    AbstractListener() {
    }

    /**
     * The feature name, for example "BlockFall", is passed unchanged to Settings.
     */
    protected boolean isEnabled(String feature) {
        return SETTINGS.isFeatureEnabled(feature);
    }
}
