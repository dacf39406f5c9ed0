/*
 * Handles /kick <player> [reason words]: an online target without goodadmin.bypass is disconnected
 * with a message naming the sender and any reason. Holders of goodadmin.kickmessage see a
 * broadcast about the kick. An offline target only gets a reply to the sender.
 */
package com.norraria.goodadministrator.commands;

import com.norraria.goodadministrator.GoodAdministrator;
import com.norraria.goodadministrator.Utils;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Kick implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Kick [player] [reason]
		if(args.length < 1) return false; // Please specify a player...
		OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[0]);
		// After the shift, args holds only the reason words.
		args = Utils.shiftArray(args);
		if(offlinePlayer != null && offlinePlayer.isOnline()) {
			Player target = (Player) offlinePlayer;
			if(target.hasPermission("goodadmin.bypass")) {
				sender.sendMessage(GoodAdministrator.prefix() + "§cPlayer §4" + target.getName()
						+ " §chas permission §3goodadmin.bypass§c. You cannot punish them.");
				return true;
			}
			String kickMessage = "§cYou were kicked by " + sender.getName();
			// The reason line is always built. The target's kick screen gets it only when reason
			// words were given, but the staff broadcast always includes it, with an empty reason
			// if none was given.
			String reason = "\n§cReason: §r" + Utils.joinArray(args, " ");
			if(args.length >= 1) {
				kickMessage += reason;
			}
			// Bukkit.broadcast delivers only to holders of the given permission.
			Bukkit.broadcast(GoodAdministrator.prefix() + "§cPlayer §4" + target.getName() + "§c was kicked by §3"
					+ sender.getName() + "§c. " + reason, "goodadmin.kickmessage");
			target.kickPlayer(kickMessage);
			return true;
		} else {
			sender.sendMessage(GoodAdministrator.prefix() + "§cPlayer §4" + offlinePlayer.getName() + " §cis offline.");
			return true;
		}
	}
}
