/*
 * Handles the command that edits the disabled-command list held by Settings: "add <command>"
 * appends a name and "delete <command>" removes it, each behind its own permission node. The
 * subcommand is matched without regard to case, a missing second argument gets a usage line, and
 * anything else gets help. The list is changed in place through the reference Settings returns;
 * this class writes nothing to disk itself.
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

public final class EditCommandsCommand implements CommandExecutor {

    /**
     * Looked up once when the class loads. The instance fields below then read their managers from
     * it at construction, so the plugin must have created them by then.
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
            if (!permissionsManager.hasPermission(sender, "cc.cc.addcmd")) {
                messenger.sendMessage(sender, "&cYou don't have permission to use this command.");
                return true;
            }
            // Only args[1] is used, so in "/cccmds add fly now" the word "now" is ignored.
            if (args.length > 1) add(args[1], sender);
            else insufficientArgs(sender, "cccmds add");
            return true;
        }
        if (args[0].equalsIgnoreCase("delete")) {
            if (!permissionsManager.hasPermission(sender, "cc.cc.removecmd")) {
                messenger.sendMessage(sender, "&cYou don't have permission to use this command.");
                return true;
            }
            if (args.length > 1) del(args[1], sender);
            else insufficientArgs(sender, "cccmds delete");
            return true;
        }
        else {
            sendHelp(sender);
            return true;
        }
    }

    private void sendHelp(CommandSender sender) {
        messenger.sendMessage(sender, "&c/cccommands add <command> &6- Adds a command to the disabled command list");
        messenger.sendMessage(sender, "&c/cccommands delete <command> &6- Removes a command from disabled command list");
    }

    private void insufficientArgs(CommandSender sender, String command) {
        messenger.sendMessage(sender, "&cProper usage is: &6/" + command + " <command>");
    }


    /**
     * Membership uses String equality, so "Fly" and "fly" count as different entries and both can
     * be listed. A name already present is not added twice.
     */
    private void add(String command, CommandSender sender){
        List<String> disabledCommands = settings.getDisabledCommands();
        if (!disabledCommands.contains(command)) {
            disabledCommands.add(command);
            messenger.sendMessage(sender, "&cCommand was successfully added to the list of disabled commands.");
        } else messenger.sendMessage(sender, "&cThe command &6" + command + "&c was already disabled.");
    }

    private void del(String command, CommandSender sender){
        // The contains check picks the reply. List.remove(Object) then drops the first entry equal
        // to the name, matched with case.
        List<String> disabledCommands = settings.getDisabledCommands();
        if (disabledCommands.contains(command)) {
            disabledCommands.remove(command);
            messenger.sendMessage(sender, "&cCommand was successfully removed from the list of disabled commands.");
        } else messenger.sendMessage(sender, "&cThe command &6" + command + "&c was not disabled.");
    }
}
