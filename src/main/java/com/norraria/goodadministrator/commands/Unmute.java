/*
 * Removes a player's mute by deleting their UUID key from the Muted section of the mutes
 * configuration and saving the file. The check, removal and save all run while holding the
 * configuration object's lock, so other code that locks the same object sees them as one step. The
 * sender is told the result, and an online target is told their mute was lifted.
 */
package com.norraria.goodadministrator.commands;

import com.norraria.goodadministrator.GoodAdministrator;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Unmute implements CommandExecutor {
	
	private GoodAdministrator main;
	
	public Unmute(GoodAdministrator main) {
		this.main = main;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(args.length >= 1) {
			OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[0]);
			// Chat events read and change the mutes on their own threads.
			synchronized (main.getMutesConf()) {
				if(isMuted(offlinePlayer)) {
					// Prints the UUID to standard output as a debug trace.
					System.out.println(offlinePlayer.getUniqueId());
					main.getMutesConf().set("Muted." + offlinePlayer.getUniqueId(), null);
					try {
						main.getMutesConf().save(main.getMutesFile());
						sender.sendMessage(GoodAdministrator.prefix() + "§bPlayer §c" + offlinePlayer.getName() + " §bhas been unmuted!");
					} catch (IOException e) {
						// On a failed save the method returns before telling the target, though
						// the key is already gone from the in-memory configuration.
						sender.sendMessage(GoodAdministrator.prefix() + "§cCouldn't unmute player. IOException\n§7[§3GoodAdministrator§7] §cPlease try again.");
						return true;
					}
					if(offlinePlayer.isOnline()) ((Player)offlinePlayer).sendMessage("§bYour mute has just been lifted!");
				} else {
					sender.sendMessage(GoodAdministrator.prefix() + "§cPlayer §4" + offlinePlayer.getName() + " §cis not muted!");
				}
			}
			return true;
		}
		
		// Returning false also makes Bukkit print the usage text after this message.
		sender.sendMessage(GoodAdministrator.prefix() + "§cIncorrect usage.");
		return false;
		
	}
	
	/**
	 * Mutes are keyed by the UUID string directly under Muted, and contains looks for that key in
	 * the section.
	 */
	private boolean isMuted(OfflinePlayer offlinePlayer) {
		return main.getMutesConf().getConfigurationSection("Muted").contains(offlinePlayer.getUniqueId().toString());
	}

}
