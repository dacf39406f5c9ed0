// Stand-in of the game server: a plain console program, no game, that loads plugins/*.jar and reads console lines (README.md).
package org.bukkit;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import standin.UpdateService;

/**
 * Unlike Bukkit, where Server is an interface implemented by the game server, this is a class
 * built directly from a folder and an output stream; it has no world and no network, and players
 * exist only as names typed on console lines.
 */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final HttpServer updateService;
    final BukkitScheduler scheduler = new BukkitScheduler();
    final Logger logger = logger("");
    final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /** A server in the folder, printing to out; it starts the update-check stand-in when the folder holds versions.properties. */
    public Server(File folder, PrintStream out) throws Exception {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        File versions = new File(folder, "versions.properties");
        updateService = versions.isFile() ? UpdateService.start(versions) : null;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
            server.load(loader, loader.findResource("plugin.yml"));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.run(line)) {
            // each line has run
        }
        server.stop();
    }

    /** Builds the plug-in that the plugin.yml describes, from the loader, and enables it. */
    public void load(ClassLoader loader, URL pluginYml) {
        try {
            JavaPlugin plugin = JavaPlugin.load(loader, pluginYml);
            plugins.add(plugin);
            plugin.getLogger().info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
            plugin.onEnable();
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Could not load " + pluginYml, e);
        }
    }

    /** Waits for the plug-ins' tasks, then disables the plug-ins and the update-check stand-in. */
    public void stop() throws InterruptedException {
        scheduler.awaitTasks();
        for (JavaPlugin plugin : plugins) {
            plugin.getLogger().info("Disabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
            plugin.onDisable();
        }
        if (updateService != null) {
            updateService.stop(0);
        }
    }

    /** Runs one console line; false for stop. */
    public boolean run(String line) {
        String[] words = line.trim().split(" ", 3);
        if (words[0].equals("stop")) {
            return false;
        }
        // Bukkit's console accepts only commands, but here the first word may also be one of seven
        // control verbs acting on a named player; such a verb with no name after it falls through
        // to command dispatch.
        if (words.length < 2 || !List.of("join", "quit", "chat", "as", "click", "op", "perm").contains(words[0])) {
            if (!words[0].isEmpty()) {
                dispatch(console, line.trim());
            }
            return true;
        }
        Player player = player(words[1]);
        String rest = words.length > 2 ? words[2] : "";
        if (words[0].equals("join")) {
            player.setOnline(true);
            PlayerJoinEvent event = pluginManager.callEvent(new PlayerJoinEvent(player, "§e" + player.getName() + " joined the game"));
            if (event.getJoinMessage() != null) {
                print(event.getJoinMessage());
            }
        } else if (words[0].equals("op")) {
            player.setOp(true);
        } else if (words[0].equals("perm")) {
            player.grant(rest);
        } else if (!player.isOnline()) {
            print(player.getName() + " is not online.");
        } else if (words[0].equals("quit")) {
            quit(player);
        } else if (words[0].equals("chat")) {
            if (!pluginManager.callEvent(new AsyncPlayerChatEvent(player)).isCancelled()) {
                print("<" + player.getName() + "> " + rest);
            }
        } else if (words[0].equals("as")) {
            dispatch(player, rest);
        } else {
            click(player, Integer.parseInt(rest.trim()));
        }
        return true;
    }

    private void click(Player player, int slot) {
        Inventory menu = player.getOpenInventory();
        if (menu == null) {
            print(player.getName() + " has no menu open.");
            return;
        }
        // Past the menu's slots come the player's own: the main inventory (9 to 35), then the hotbar (0 to 8).
        int clicked = slot < menu.getSize() ? slot : (slot - menu.getSize() + 9) % 36;
        if (!pluginManager.callEvent(new InventoryClickEvent(player, new InventoryView(menu.getTitle()), slot, clicked)).isCancelled()) {
            ItemStack item = menu.take(slot);
            if (item != null) {
                print(player.getName() + " took " + item + " out of slot " + slot);
            }
        }
    }

    /** The player disconnects. */
    public void quit(Player player) {
        PlayerQuitEvent event = pluginManager.callEvent(new PlayerQuitEvent(player, "§e" + player.getName() + " left the game"));
        player.setOnline(false);
        if (event.getQuitMessage() != null) {
            print(event.getQuitMessage());
        }
    }

    void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String label = words[0];
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (label.equalsIgnoreCase("help")) {
            help(sender, args.length > 0 ? args[0] : "");
            return;
        }
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                command.execute(sender, label, args);
                return;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    /** The server's help: a plug-in's commands, one command's description and usage, or every plug-in's commands. */
    private void help(CommandSender sender, String topic) {
        boolean found = false;
        for (JavaPlugin plugin : plugins) {
            String name = plugin.getDescription().getName();
            PluginCommand command = plugin.getCommand(topic);
            if (topic.isEmpty() || topic.equalsIgnoreCase(name)) {
                sender.sendMessage("§e--------- §fHelp: " + name + " §e---------");
                plugin.getDescription().getCommands().values().forEach(each -> sender.sendMessage(each.summary()));
                found = true;
            } else if (command != null) {
                sender.sendMessage(command.help());
                found = true;
            }
        }
        if (!found) {
            sender.sendMessage("§cNo help for " + topic);
        }
    }

    /** The player of that name, known from now on, online or not. */
    Player player(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name));
    }

    Collection<Player> onlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public File getFolder() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Prints a line to the console, without colour codes. */
    public synchronized void print(String message) {
        out.println(message.replaceAll("§.", ""));
    }

    /** A logger that prints to the console, each message after its level and the prefix. */
    public Logger logger(String prefix) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                StringWriter trace = new StringWriter();
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                }
                print("[" + record.getLevel() + "] " + prefix + record.getMessage() + (record.getThrown() != null ? "\n" + trace.toString().stripTrailing() : ""));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }
}
