/*
 * Handles a permanent-ban command. It looks up the named player and refuses if they are already
 * banned or are an operator. Otherwise it writes permBanned, banner and reason under bans.<uuid>
 * in the bans configuration held by the main plugin. An online target is kicked, the ban is
 * announced to permitted players and the console, and only then is the configuration saved to the
 * bans file.
 */
package com.norraria.goodadministrator.commands;

import com.norraria.goodadministrator.GoodAdministrator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Permban implements CommandExecutor {
	
	private GoodAdministrator main;
	
	public Permban(GoodAdministrator main) {
		this.main = main;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		OfflinePlayer target;
		
		// With no arguments the method returns false, so Bukkit prints the command's usage text.
		if(args.length >= 1 && (target = Bukkit.getOfflinePlayer(args[0])) != null) {
			
			if(main.playerIsBanned(target.getUniqueId())) {
				sender.sendMessage(GoodAdministrator.prefix() + "§cPlayer §4" + target.getName() + " §cis already banned.");
				return true;
			}
			
			if(target.isOp()) {
				sender.sendMessage(GoodAdministrator.prefix() + "§cPlayer §4" + target.getName() + " §cis an operator, you cannot punish operators.");
				return true;
			}
			
			String kickMessage = "§cYou were banned by " + sender.getName();
			
			// The reason is every argument after the name, each followed by a space, so a trailing
			// space is kept. For "/permban Steve griefing spawn" it is "griefing spawn ", and with
			// only a name it stays empty. Removing args[0] by value drops the first list entry,
			// which is that same string.
			List<String> argList = new ArrayList<String>();
			for(String arg : args) argList.add(arg);
			argList.remove(args[0]);
			String reason = "";
			for(String word : argList) reason += word + " ";
			
			main.getBansConf().set("bans." + target.getUniqueId() + ".permBanned", true);
			// The kick uses the text built above, before the variable is reused for the staff
			// broadcast.
			if(target.isOnline()) target.getPlayer().kickPlayer(kickMessage);
			
			main.getBansConf().set("bans." + target.getUniqueId() + ".banner", sender.getName());
			main.getBansConf().set("bans." + target.getUniqueId() + ".reason", reason);
			
			kickMessage = GoodAdministrator.prefix() + "§bPlayer §4" + target.getName() + "§b was permbanned by §3" + sender.getName() + "§b. Reason: §r" + reason;
			
			for(Player p : Bukkit.getOnlinePlayers()) if(p.hasPermission("goodadmin.kickmessage")) p.sendMessage(kickMessage);
			Bukkit.getConsoleSender().sendMessage(kickMessage);
			
			// A failed save only logs to standard error; the ban stays in memory and the sender
			// sees no error.
			try {
				main.getBansConf().save(main.getBansFile());
			} catch (IOException e) {
				System.err.println("[GoodAdministrator] Cannot save bans.yml");
			}
			
			return true;
		}
		
		return false;
	}

}
