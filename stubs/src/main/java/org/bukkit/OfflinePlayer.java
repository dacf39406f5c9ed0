// Stand-in of the Bukkit API: a player known to the server, online or not.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOp();

    boolean isOnline();

    /** The online player, or null while offline. */
    Player getPlayer();
}
