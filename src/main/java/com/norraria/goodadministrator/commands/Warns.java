/*
 * Reports how many warnings a player has, read from warns.<uuid> in the warns configuration, with
 * 0 when the entry is absent. Holders of goodadmin.warns.others may name any player. Everyone
 * else, and any call without a name, gets the sender's own count, so the console must name a
 * player and hold that permission.
 */
package com.norraria.goodadministrator.commands;

import com.norraria.goodadministrator.GoodAdministrator;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Warns implements CommandExecutor {
	
	private GoodAdministrator main;
	
	public Warns(GoodAdministrator main) {
		this.main = main;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		OfflinePlayer player = null;
		
		// Without the permission, a given name is ignored and a player sender sees their own
		// count.
		if(args.length >= 1 && sender.hasPermission("goodadmin.warns.others")) {
			
			player = Bukkit.getOfflinePlayer(args[0]);
			
			// If the lookup gives null, a player sender falls back to their own count instead of
			// an error.
			if(player == null) {
				
				if(sender instanceof Player) 
					player = (OfflinePlayer) sender;
				else {
					sender.sendMessage("Invalid player!");
					return false;
				}
			}
			
		} else
			if(sender instanceof Player) player = (OfflinePlayer) sender;
			else {
				sender.sendMessage("You can't check your own warns. Please specify a player.");
				return false;
			}
		
		int warns = main.getWarnsConf().getInt("warns." + player.getUniqueId().toString(), 0);
		sender.sendMessage(GoodAdministrator.prefix() + player.getName() + " has " + warns + " warns.");
		return true;
		
	}
}
