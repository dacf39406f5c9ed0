/*
 * Adds one warning to a player and runs the console commands set up for the new warning count. The
 * count lives under warns.<uuid> in the warns configuration. The warns section of config.yml maps
 * numeric thresholds to lists of commands that use %player% and %warns% placeholders. The commands
 * run as the console before the new count is written back and saved.
 */
package com.norraria.goodadministrator.commands;

import com.norraria.goodadministrator.GoodAdministrator;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Warn implements CommandExecutor {
	
	private GoodAdministrator main;
	
	public Warn(GoodAdministrator main) {
		this.main = main;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(args.length > 0) {
			
			OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
			if(target == null) return false;
			
			String uuid = target.getUniqueId().toString();
			FileConfiguration config = main.getConfig();
			YamlConfiguration warnsConf = main.getWarnsConf();
			
			int warns = 0;
			
			// A missing entry means zero warnings, so a player's first warn brings the count to 1.
			if(warnsConf.get("warns." + uuid) != null) warns = warnsConf.getInt("warns." + uuid);
			
			warns++;
			
			ConfigurationSection section = config.getConfigurationSection("warns");
			
			HashMap<Integer, String[]> punishments = new HashMap<Integer, String[]>();
			
			Set<String> keys = section.getKeys(false);
			// With no thresholds there is nothing to run, so the method returns before the count
			// changes.
			if(keys.size() == 0) {
				sender.sendMessage("§cThe \"warns\" section in §fconfig.yml §chas not been properly configured.");
				return true;
			}
			
			for(String key : section.getKeys(false)) {
				List<String> commands = section.getStringList(key);
				// Keys are parsed as integers, so a non-numeric key throws NumberFormatException
				// and the warning is not recorded.
				punishments.put(new Integer(key), commands.toArray(new String[commands.size()]));
			}
			
			String[] commands = null;
			
			// Use the highest configured punishment not above the warn count, else the first one
			for(Integer i = warns; (commands = punishments.get(i)) == null; i--)
				if(i == 0) {
					// For example, with thresholds 1, 3 and 5, a count of 4 steps down to 3 and
					// runs that list. A count below every threshold reaches 0 and takes whichever
					// list the HashMap gives first, which need not be the lowest.
					commands = punishments.values().iterator().next();
					break;
				}
			
			for(String command : commands) {
				Bukkit.getLogger().log(Level.INFO, command);
				if(command == null) continue;
				// replaceAll treats the placeholders as regular expressions; both are plain text,
				// so they match literally.
				command = command.replaceAll("%player%", target.getName())
						.replaceAll("%warns%", String.valueOf(warns));
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
			}
			
			warnsConf.set("warns." + uuid, warns);
			// A failed save only prints the stack trace, and the punishment commands have already
			// run.
			try {
				warnsConf.save(main.getWarnsFile());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return true;
		}
		
		return false;
		
	}

}
