// Stand-in of the Bukkit API: a player of the stand-in server; what they are sent is printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.Inventory;

/**
 * A class, unlike Bukkit's Player interface; tests set op, permissions and online state directly,
 * and messages are handed to the server's print method instead of a client.
 */
public class Player implements OfflinePlayer, HumanEntity {
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private boolean online;
    private Inventory openInventory;

    public Player(String name) {
        this.name = name;
        // As an offline-mode server makes it.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void grant(String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
        openInventory = null;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    /** Disconnects the player with the message. */
    public void kickPlayer(String message) {
        if (online) {
            Bukkit.getServer().print(name + " was kicked: " + message);
            Bukkit.getServer().quit(this);
        }
    }

    /**
     * Bukkit returns an InventoryView here, never null; this stub returns the menu itself, or null
     * when none is open.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        Bukkit.getServer().print(name + " opened the menu \"" + inventory.getTitle() + "\":\n" + inventory);
    }

    @Override
    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            Bukkit.getServer().print(name + " closed the menu");
        }
    }
}
