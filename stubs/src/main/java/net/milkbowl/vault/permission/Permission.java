// Stand-in for Vault's permission API (not the real one): only what the plug-in uses.
package net.milkbowl.vault.permission;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class Permission {
    /** Whether the permission system grants the node to the player. */
    public abstract boolean has(Player player, String permission);

    /** Players are asked through has(Player, String); other senders answer for themselves. */
    public boolean has(CommandSender sender, String permission) {
        return sender instanceof Player ? has((Player) sender, permission) : sender.hasPermission(permission);
    }
}
