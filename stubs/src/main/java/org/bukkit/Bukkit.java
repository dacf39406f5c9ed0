// Stand-in of the Bukkit API: static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    static void setServer(Server server) {
        Bukkit.server = server;
    }

    /** Never null; the online player itself while online. */
    public static OfflinePlayer getOfflinePlayer(String name) {
        return server.player(name);
    }

    /** The online player of that name, or null. */
    public static Player getPlayer(String name) {
        return server.player(name).getPlayer();
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.onlinePlayers();
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }

    public static void dispatchCommand(CommandSender sender, String commandLine) {
        server.dispatch(sender, commandLine);
    }

    /** Sends the message to the console and to every online player with the permission. */
    public static void broadcast(String message, String permission) {
        for (Player player : server.onlinePlayers()) {
            if (player.hasPermission(permission)) {
                player.sendMessage(message);
            }
        }
        server.console.sendMessage(message);
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static Inventory createInventory(Player owner, int size, String title) {
        return new Inventory(size, title);
    }

    public static Logger getLogger() {
        return server.logger;
    }
}
