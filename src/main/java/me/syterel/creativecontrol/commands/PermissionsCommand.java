/*
 * Handles /ccperms, which edits one of two permission lists from Settings chosen by name:
 * "add-permissions" or "remove-permissions". "add" and "delete" each need their own permission
 * node and two more arguments, the list name and the permission. Fewer arguments give a usage line
 * and an unknown subcommand gives help. Lists are changed in place through the references Settings
 * returns.
 */
package me.syterel.creativecontrol.commands;

import java.util.List;

import me.syterel.creativecontrol.CreativeControl;
import me.syterel.creativecontrol.util.Messenger;
import me.syterel.creativecontrol.util.PermissionsManager;
import me.syterel.creativecontrol.util.Settings;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public final class PermissionsCommand implements CommandExecutor {

    /**
     * Resolved once at class load through JavaPlugin.getPlugin. The fields below read their
     * managers from it when the command object is built.
     */
    private static final CreativeControl PLUGIN = CreativeControl.getPlugin(CreativeControl.class);
    private final PermissionsManager permissionsManager = PLUGIN.getPermissionsManager();
    private final Messenger messenger = PLUGIN.getMessenger();
    private final Settings settings = PLUGIN.getSettings();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }
        if (args[0].equalsIgnoreCase("add")) {
            if (!permissionsManager.hasPermission(sender, "ccperms.add")) {
                messenger.sendMessage(sender, "&cYou don't have permission to use this command.");
                return true;
            }
            // Needs at least three arguments. For example, "/ccperms add add-permissions
            // some.node" gives args of length 3, and anything after the permission is ignored.
            if (args.length > 2) add(args[1], args[2], sender);
            else insufficientArgs(sender, "ccperms add");
            return true;
        }
        if (args[0].equalsIgnoreCase("delete")) {
            if (!permissionsManager.hasPermission(sender, "ccperms.delete")) {
                messenger.sendMessage(sender, "&cYou don't have permission to use this command.");
                return true;
            }
            if (args.length > 2) delete(args[1], args[2], sender);
            else insufficientArgs(sender, "ccperms delete");
            return true;
        }
        else {
            sendHelp(sender);
            return true;
        }
    }

    private void sendHelp(CommandSender sender) {
        messenger.sendMessage(sender, "&c/ccperms add <list> <permission> &6- Adds permission to specified list.");
        messenger.sendMessage(sender, "&c/ccperms delete <list> <permission> &6- Deletes permission from specified list.");
    }

    private void insufficientArgs(CommandSender sender, String command) {
        messenger.sendMessage(sender, "&cProper usage is: &6/" + command + " <add/delete> <list> <permission>");
    }

    /**
     * Maps a list name, matched without regard to case, to the Settings list. Any other name
     * returns null, which add and delete turn into a "List not found" reply.
     */
    private List<String> getPermissionList(String name) {
        if (name.equalsIgnoreCase("remove-permissions")) {
            return settings.getRemovedPermissions();
        }
        if (name.equalsIgnoreCase("add-permissions")) {
            return settings.getAddedPermissions();
        } else {
            return null;
        }
    }

    private void add(String name, String permission, CommandSender sender){
        List<String> perms = getPermissionList(name);
        if (perms == null) {
            messenger.sendMessage(sender, "&cList not found. <add-permissions/remove-permissions>");
            return;
        }

        // A permission already listed is not added again, yet the reply below is the same either
        // way.
        if (!perms.contains(permission)) {
            perms.add(permission);
        }

        messenger.sendMessage(sender, "&cPermission added.");
    }

    private void delete(String name, String permission, CommandSender sender){
        List<String> perms = getPermissionList(name);
        if (perms == null) {
            messenger.sendMessage(sender, "&cList not found. <add-permissions/remove-permissions>");
            return;
        }

        // The reply is sent whether or not the permission was listed. Matching is exact, so
        // "Some.Node" does not remove "some.node".
        if (perms.contains(permission)) {
            perms.remove(permission);
        }

        messenger.sendMessage(sender, "&cPermission removed.");
    }
}
