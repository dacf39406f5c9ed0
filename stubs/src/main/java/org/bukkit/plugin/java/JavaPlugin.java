// Stand-in of the Bukkit API: the base of a plug-in's main class, built by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private static PluginDescriptionFile loading;

    // Set before the main class's own field initializers run, so they can use them.
    private final PluginDescriptionFile description = loading;
    private final File dataFolder = new File(Bukkit.getServer().getFolder(), "plugins/" + description.getName());
    private final Logger logger = Bukkit.getServer().logger("[" + description.getName() + "] ");
    private FileConfiguration config;

    /** Builds the main class that the plugin.yml names, from the loader. */
    public static synchronized JavaPlugin load(ClassLoader loader, URL pluginYml) throws Exception {
        try (InputStream in = pluginYml.openStream()) {
            loading = new PluginDescriptionFile(in);
        }
        return (JavaPlugin) Class.forName(loading.getMain(), true, loader).getDeclaredConstructor().newInstance();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return logger;
    }

    /** A command of this plug-in, by name or as plugin:name, ignoring case; null when not declared. */
    public PluginCommand getCommand(String name) {
        String key = name.toLowerCase();
        String prefix = description.getName().toLowerCase() + ":";
        return description.getCommands().get(key.startsWith(prefix) ? key.substring(prefix.length()) : key);
    }

    /** config.yml of the data folder, read on first use. */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    /** Copies the file of that name from the plug-in's jar into the data folder, over an old one only if replace. */
    public void saveResource(String resourcePath, boolean replace) {
        File file = new File(dataFolder, resourcePath);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            if (replace || !file.exists()) {
                Files.createDirectories(file.getParentFile().toPath());
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + file, e);
        }
    }
}
