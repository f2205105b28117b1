package me.syterel.creativecontrol.util;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Sends chat messages with the configured prefix and with '&' color codes translated.
 */
public final class Messenger {

    private final Settings settings;

    public Messenger(Settings settings) {
        this.settings = settings;
    }

    public void sendMessage(CommandSender sender, String message) {
        sender.sendMessage(settings.getPrefix() + ChatColor.translateAlternateColorCodes('&', message));
    }

    /**
     * Sends the message that messages.yml holds under the key. A key that messages.yml lacks
     * sends nothing.
     */
    public void sendConfigMessage(CommandSender sender, String key) {
        final String message = settings.getMessage(key);
        if (message != null) {
            sender.sendMessage(settings.getPrefix() + ChatColor.translateAlternateColorCodes('&', message));
        }
    }
}
