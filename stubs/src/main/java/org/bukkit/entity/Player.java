// Stand-in for the Bukkit API (not the real one): only what the plug-in uses.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
    /** Says a line; a line that starts with / runs as a command. */
    void chat(String message);
}
