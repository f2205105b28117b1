/*
 * Handles the /ccontrol command. The first argument picks a subcommand, matched without regard to
 * letter case, and no argument or an unknown one prints the help text. Each subcommand checks its
 * own permission node through PermissionsManager and answers through Messenger. Reload and memory
 * act at once, while add and remove only put the player into an adding or removing state held by
 * the plugin, which a later left click completes. Every path returns true, so Bukkit never prints
 * the command's usage line.
 */
package me.syterel.creativecontrol.commands;

import me.syterel.creativecontrol.CreativeControl;
import me.syterel.creativecontrol.util.Messenger;
import me.syterel.creativecontrol.util.PermissionsManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class CreativeControlCommand implements CommandExecutor {

    private final CreativeControl plugin;
    private final PermissionsManager permissionsManager;
    private final Messenger messenger;

    /**
     * The permission manager and messenger are read from the plugin once here, so the plugin must
     * have built them before this command is constructed.
     */
    public CreativeControlCommand(CreativeControl plugin) {
        this.plugin = plugin;
        this.permissionsManager = plugin.getPermissionsManager();
        this.messenger = plugin.getMessenger();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // An empty argument array means the bare /ccontrol. It is checked first so that args[0]
        // below never goes out of bounds.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }
        if (args[0].equalsIgnoreCase("reload")) {
            if (!permissionsManager.hasPermission(sender, "cc.cc.reload")) {
                messenger.sendMessage(sender, "&cYou don't have permission to use this command.");
                return true;
            }
            // Reload only asks Settings to reload; the handlers' loaded entries are not touched
            // here.
            plugin.getSettings().reload();
            messenger.sendMessage(sender, "&6Reload finished.");
            return true;
        }
        if (args[0].equalsIgnoreCase("memory")) {
            if (!permissionsManager.hasPermission(sender, "cc.cc.memory")) {
                messenger.sendMessage(sender, "&cYou don't have permission to use this command.");
                return true;
            }
            // Prints one line each for blocks, hangings and vehicles, using the count each handler
            // gives through getControlledItemsSize.
            messenger.sendMessage(sender, "&cAmount of loaded entries:");
            messenger.sendMessage(sender, "&6Blocks count: &c" + plugin.getControlledBlocksHandler().getControlledItemsSize());
            messenger.sendMessage(sender, "&6Hangings count: &c" + plugin.getControlledHangingsHandler().getControlledItemsSize());
            messenger.sendMessage(sender, "&6Vehicles count: &c" + plugin.getControlledVehiclesHandler().getControlledItemsSize());
            return true;
        }
        if (args[0].equalsIgnoreCase("add")) { // Check if sender is a player.
            // Adding works by clicking a block, so any sender but a player is turned away before
            // the Player cast below.
            if (!(sender instanceof Player)) {
                messenger.sendMessage(sender, "&4Only in-game players can use this command!");
                return true;
            }
            if (!permissionsManager.hasPermission(sender, "cc.cc.add")) {
                messenger.sendMessage(sender, "&cYou don't have permission to use this command.");
                return true;
            }

            Player player = (Player) sender;

            messenger.sendMessage(sender, "&4Now please left click a block you wish to add to the database.");
            plugin.addCurrentlyAdding(player);
            return true;
        }
        // Unlike add, the permission is checked before the player check. A sender lacking
        // cc.cc.remove gets the permission message even if it is the console.
        if (args[0].equalsIgnoreCase("remove")) {
            if (!permissionsManager.hasPermission(sender, "cc.cc.remove")) {
                messenger.sendMessage(sender, "&cYou don't have permission to use this command.");
                return true;
            }
            if (!(sender instanceof Player)) { // Check if sender is not a player.
                messenger.sendMessage(sender, "&4Only in-game players can use this command!");
                return true;
            }

            Player player = (Player) sender;

            messenger.sendMessage(sender, "&4Now please left click a block you wish to remove from the database.");
            plugin.addCurrentlyRemoving(player);
            return true;
        }
        else {
            // Any other first argument, such as "/ccontrol list", falls through every check above
            // and gets the help text.
            sendHelp(sender);
            return true;
        }
    }

    private void sendHelp(CommandSender sender) {
        messenger.sendMessage(sender, "&c/ccontrol reload &6- Reloads plugin's configuration.");
        messenger.sendMessage(sender, "&c/ccontrol memory &6- Shows loaded entry amounts");
        messenger.sendMessage(sender, "&c/ccontrol add &6- Toggles editor to add clicked block to database");
        messenger.sendMessage(sender, "&c/ccontrol remove &6- Toggles editor to remove clicked block from database");
        messenger.sendMessage(sender, "&c/ccperms &6- Displays help for editing enabled/disabled permissions.");
        messenger.sendMessage(sender, "&c/cccmds &6- Add/remove commands to be enabled or disabled.");
    }
}
