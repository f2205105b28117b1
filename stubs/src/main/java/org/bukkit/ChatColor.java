// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit;

public final class ChatColor {
    private ChatColor() {}

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }
}
