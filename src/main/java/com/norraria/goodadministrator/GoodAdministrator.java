/*
 * Runs the plugin: when the server enables it, it writes the default config and starts an update
 * check off the main thread. It then binds the ten command executors and four listeners, copies
 * any missing bundled YAML files into the data folder and reloads the ban, mute and warn
 * configurations from those files. The executors and listeners that get this object read the
 * shared configuration objects and their files through the getters each time they act, and save
 * them back themselves. They therefore see the objects reloaded at the end of onEnable.
 */
package com.norraria.goodadministrator;

import com.norraria.goodadministrator.commands.Ban;
import com.norraria.goodadministrator.commands.Goodadmin;
import com.norraria.goodadministrator.commands.Kick;
import com.norraria.goodadministrator.commands.Mute;
import com.norraria.goodadministrator.commands.Permban;
import com.norraria.goodadministrator.commands.Punish;
import com.norraria.goodadministrator.commands.Unban;
import com.norraria.goodadministrator.commands.Unmute;
import com.norraria.goodadministrator.commands.Warn;
import com.norraria.goodadministrator.commands.Warns;
import com.norraria.goodadministrator.listeners.AsyncPlayerChatListener;
import com.norraria.goodadministrator.listeners.InventoryClickListener;
import com.norraria.goodadministrator.listeners.PlayerJoinListener;
import com.norraria.goodadministrator.listeners.PlayerQuitListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class GoodAdministrator extends JavaPlugin{

    /**
     * These configurations are loaded when the plugin object is built, before onEnable copies the
     * bundled files, so onEnable loads them again once the files are there.
     */
    private File bansFile = new File(getDataFolder(), "bans.yml");
    private YamlConfiguration bansConf = YamlConfiguration.loadConfiguration(bansFile);
    private File mutesFile = new File(getDataFolder(), "mutes.yml");
    private YamlConfiguration mutesConf = YamlConfiguration.loadConfiguration(mutesFile);
    private File warnsFile = new File(getDataFolder(), "warns.yml");
    private YamlConfiguration warnsConf = YamlConfiguration.loadConfiguration(warnsFile);


    public void onEnable() {
        saveDefaultConfig();

        // The check runs on a scheduler worker thread, so this callback logs from that thread,
        // after onEnable has already returned. It is not called at all if the request fails or the
        // response is empty. Versions are compared ignoring case.
        new UpdateChecker(this, 91079).getVersion(version -> {
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                getLogger().log(Level.INFO, "The plugin is up to date!");
            } else {
                getLogger().log(Level.WARNING, "Plugin is outdated. New version " + version + " is available at " +
                        "https://www.spigotmc.org/resources/good-administrator.91079. Current version: " + this.getDescription().getVersion());
            }
        });
        
        // Each name passed here must be declared as a command in the plugin descriptor, since
        // getCommand looks the name up there.
        registerCommand("kick", new Kick());
        registerCommand("ban", new Ban(this));
        registerCommand("permban", new Permban(this));
        registerCommand("unban", new Unban(this));
        registerCommand("mute", new Mute(this));
        registerCommand("unmute", new Unmute(this));
        registerCommand("warn", new Warn(this));
        registerCommand("warns", new Warns(this));
        registerCommand("punish", new Punish());
        registerCommand("goodadmin", new Goodadmin(this));

        registerEvents(new PlayerJoinListener(this));
        registerEvents(new PlayerQuitListener(this));
        registerEvents(new AsyncPlayerChatListener(this));
        registerEvents(new InventoryClickListener());

        // saveResource with false never overwrites, and the exists checks mean a server's edited
        // file is left alone. A file is only copied from the jar when it is absent.
        if(!mutesFile.exists())
        {
            saveResource("mutes.yml", false);
        }
        if(!bansFile.exists())
        {
            saveResource("bans.yml", false);
        }
        if(!warnsFile.exists())
        {
            saveResource("warns.yml", false);
        }
        // The reload must come after the copies above. Before this point, the objects built at
        // construction time were read from files that may not have existed yet. Any reference
        // taken from a getter before this line points to an object that is now replaced.
        bansConf = YamlConfiguration.loadConfiguration(bansFile);
        mutesConf = YamlConfiguration.loadConfiguration(mutesFile);
        warnsConf = YamlConfiguration.loadConfiguration(warnsFile);
    }

    private void registerEvents(Listener listener){
        getServer().getPluginManager().registerEvents(listener, this);
    }

    private void registerCommand(String name, CommandExecutor executor){
        getCommand(name).setExecutor(executor);
    }
    /**
     * The section signs are legacy chat color codes, which show the plugin name in color with gray
     * brackets and reset the color afterwards.
     */
    public static String prefix(){
        return "§7[§3GoodAdministrator§7] §r";
    }

    public File getWarnsFile() {
        return warnsFile;
    }

    public YamlConfiguration getWarnsConf() {
        return warnsConf;
    }

    public File getBansFile() {
        return bansFile;
    }

    public YamlConfiguration getBansConf() {
        return bansConf;
    }

    public File getMutesFile() {
        return mutesFile;
    }

    public YamlConfiguration getMutesConf() {
        return mutesConf;
    }
    /**
     * Only the presence of a bans.<uuid> entry is checked. The stored until time is not compared
     * here, so an entry whose time has passed still counts as banned.
     */
    public boolean playerIsBanned(UUID uuid)
    {
        if(bansConf.get("bans." + uuid) != null)
            return true;
        else return false;
    }
    

    private class UpdateChecker {

        private JavaPlugin plugin;
        private int resourceId;

        private UpdateChecker(JavaPlugin plugin, int resourceId) {
            this.plugin = plugin;
            this.resourceId = resourceId;
        }

        /**
         * Only the first whitespace-separated token of the response is passed on as the version.
         * An IOException is logged at info level instead of being thrown.
         */
        public void getVersion(final Consumer<String> consumer) {
            Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
                try(InputStream inputStream = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + this.resourceId).openStream();
                    Scanner scanner = new Scanner(inputStream)) {
                    if (scanner.hasNext()) {
                        consumer.accept(scanner.next());
                    }
                } catch(IOException exception) {
                    this.plugin.getLogger().info("Cannot look for updates: " + exception.getMessage());
                }
            });
        }
    }
}
