/*
 * Lifts a ban by deleting the player's whole bans.<uuid> entry from the bans configuration and
 * saving it to the bans file. The sender is told whether the player was unbanned or was not
 * listed, and a call with no arguments returns false so Bukkit shows the usage text.
 */
package com.norraria.goodadministrator.commands;

import com.norraria.goodadministrator.GoodAdministrator;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class Unban implements CommandExecutor {
	
	private GoodAdministrator main;
	
	public Unban(GoodAdministrator main) {
		this.main = main;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(args.length >= 1) {
			
			final OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
			
			if(target == null) {
				sender.sendMessage(GoodAdministrator.prefix() + "§cThat player does not exist! (Or has never joined this server before)");
				return true;
			}
			
			String uuid = target.getUniqueId().toString();
			FileConfiguration bansConf = main.getBansConf();
			
			// Any entry under the UUID counts as a ban, whatever fields it holds.
			if(bansConf.get("bans." + uuid) != null) {
				
				// Setting the path to null removes the section with all its fields, such as
				// permBanned, banner and reason.
				bansConf.set("bans." + uuid, null);
				try {
					bansConf.save(main.getBansFile());
				} catch (IOException e) {
					System.err.println("[GoodAdministrator] Cannot save bans.yml");
				}
				
				// This confirmation is sent even when the save above failed, since the catch only
				// logs.
				sender.sendMessage(GoodAdministrator.prefix() + "§4" + target.getName() + " §bhas been unbanned.");
				return true;
			} else {
				sender.sendMessage(GoodAdministrator.prefix() + "§cPlayer §4" + target.getName() + " §cisn't banned!");
				return true;
			}
			
		}
		
		return false;
		
	}

}
