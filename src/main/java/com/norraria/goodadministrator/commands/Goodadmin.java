/*
 * Serves the goodadmin command through the server's built-in help. With an argument, it looks up
 * that name among the commands registered under the GoodAdministrator prefix and shows help for
 * it; otherwise it shows the help topic for the whole plugin.
 */
package com.norraria.goodadministrator.commands;

import com.norraria.goodadministrator.GoodAdministrator;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;

public class Goodadmin implements CommandExecutor {

    private GoodAdministrator main;

	public Goodadmin(GoodAdministrator main) {
		this.main = main;
	}

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length >= 1) {
            try {
                // An unknown name makes getCommand return null, so the next line throws and the
                // catch reports it to the sender.
                PluginCommand command = main.getCommand("GoodAdministrator:"+args[0]);
                Bukkit.dispatchCommand(sender, "help " + command.getName());
            }catch(NullPointerException e) {
                sender.sendMessage("§7[§3GoodAdministrator§7] §4/" + args[0].toLowerCase() + " §cis not a GoodAdministrator command!");
            }
            // Returning true in both branches stops the server from printing the command's usage
            // text.
            return true;
        }


        else Bukkit.dispatchCommand(sender, "help GoodAdministrator");
        return true;
    }
}
