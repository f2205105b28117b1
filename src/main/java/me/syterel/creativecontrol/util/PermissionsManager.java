/*
 * Answers permission checks for players and other command senders. When Vault is enabled it asks
 * the Vault permission provider as well as Bukkit's own check.
 */
package me.syterel.creativecontrol.util;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class PermissionsManager {

    private final boolean isVaultEnabled;
    private final Permission vaultPermissions;

    public PermissionsManager(boolean isVaultEnabled) {
        this.isVaultEnabled = isVaultEnabled;
        // The provider is looked up once, here, and it requires a registered Permission service
        // whenever Vault is enabled.
        if (isVaultEnabled)
            this.vaultPermissions = Bukkit.getServer().getServicesManager().getRegistration(Permission.class).getProvider();
        else
            this.vaultPermissions = null;
    }

    public boolean hasPermission(Player player, String permission) {
        if (isVaultEnabled) {
            // Either source is enough: the check is true if Vault or Bukkit grants the node.
            return vaultPermissions.has(player, permission) || player.hasPermission(permission);
        } else {
            return player.hasPermission(permission);
        }
    }

    public boolean hasPermission(CommandSender sender, String permission) {
        if (isVaultEnabled) {
            return vaultPermissions.has(sender, permission) || sender.hasPermission(permission);
        } else {
            return sender.hasPermission(permission);
        }
    }
}
