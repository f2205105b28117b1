// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);

    boolean isOp();

    String getName();
}
