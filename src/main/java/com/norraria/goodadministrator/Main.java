/*
 * Acts as the plugin's entry point. On enable it reports whether the running version matches the
 * latest published one, binds each moderation command to its executor, registers the join, quit
 * and chat listeners, and writes default bans.yml and mutes.yml into the data folder when they are
 * absent. The bans and mutes YAML files are parsed into configuration objects when the plugin
 * object is built. Getters expose both the files and the configurations to the commands and
 * listeners that receive this instance.
 */
package com.norraria.goodadministrator;

import com.norraria.goodadministrator.commands.Ban;
import com.norraria.goodadministrator.commands.Goodadmin;
import com.norraria.goodadministrator.commands.Kick;
import com.norraria.goodadministrator.commands.Mute;
import com.norraria.goodadministrator.commands.Permban;
import com.norraria.goodadministrator.commands.Unban;
import com.norraria.goodadministrator.commands.Unmute;
import com.norraria.goodadministrator.listeners.AsyncPlayerChatListener;
import com.norraria.goodadministrator.listeners.PlayerJoinListener;
import com.norraria.goodadministrator.listeners.PlayerQuitListener;

import java.io.File;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Static handle set at the end of onEnable and cleared in onDisable, so it is null outside the
	 * enabled period.
	 */
	public static Plugin pl;
	

	File bansFile = new File(this.getDataFolder(), "bans.yml");
	/**
	 * Loaded as soon as the plugin object is created; a missing file gives an empty configuration
	 * rather than an error.
	 */
	private FileConfiguration bansConf = YamlConfiguration.loadConfiguration(bansFile);

	File mutesFile = new File(this.getDataFolder(), "mutes.yml");
	private FileConfiguration mutesConf = YamlConfiguration.loadConfiguration(mutesFile);
	
	@Override
	public void onEnable() {
		// The callback receives the latest version string and compares it ignoring case, so any
		// differing string, even an older one, is reported as outdated.
		new UpdateChecker(this, 91079).getVersion(version -> {
			if (this.getDescription().getVersion().equalsIgnoreCase(version))
                System.out.println("[GoodAdministrator] The plugin is up to date!");
            else
                System.out.println("[GoodAdministrator] Plugin is outdated. New version " + version +
                        " is available at https://www.spigotmc.org/resources/good-administrator.91079. Current version: "
                        + this.getDescription().getVersion());
		});
		
		
		//GoodAdministrator Commands

		//KICK
		getCommand("kick").setExecutor(new Kick());
		//BAN, PERMBAN, UNBAN
		getCommand("ban").setExecutor(new Ban(this));
		getCommand("permban").setExecutor(new Permban(this));
		getCommand("unban").setExecutor(new Unban(this));
		//MUTE, UNMUTE
		getCommand("mute").setExecutor(new Mute(this));
		getCommand("unmute").setExecutor(new Unmute(this));
		//Help for GoodAdministrator commands
		getCommand("goodadmin").setExecutor(new  Goodadmin(this));
		
		// Registering with this plugin as owner ties the listeners to this plugin's lifecycle on
		// the server.
		getServer().getPluginManager().registerEvents(new PlayerJoinListener(this), this);
		getServer().getPluginManager().registerEvents(new PlayerQuitListener(this), this);
		getServer().getPluginManager().registerEvents(new AsyncPlayerChatListener(this), this);
		//Create mutes.yml and bans.yml from the defaults if they don't exist
		if (!mutesFile.exists()) this.saveResource("mutes.yml", false);
		// Passing false never overwrites an existing file, and the exists check avoids the warning
		// saveResource logs when the file is already there.
		if (!bansFile.exists()) this.saveResource("bans.yml", false);
		
		
		pl = this;

	}
	public File getBansFile() {
		return this.bansFile;
	}
	public FileConfiguration getBansConf() {
		return this.bansConf;
	}
	public File getMutesFile() {
		return this.mutesFile;
	}
	public FileConfiguration getMutesConf() {
		return this.mutesConf;
	}
	
	public Plugin getPl() {
		return pl;
	}
	@Override
	public void onDisable() {
		pl = null;
	}
	//Ban
	public boolean playerIsBanned(UUID uuid) {
		//If the player is in bansFile -> return true
		if (bansConf.get("bans." + uuid) != null) {					
			// The check reads path "bans.<uuid>" from the in-memory configuration, so any value
			// stored under that key counts as a ban. Changes made to bans.yml on disk are not seen
			// until bansConf is reloaded.
			return true;
		}
		return false;
	}


}
