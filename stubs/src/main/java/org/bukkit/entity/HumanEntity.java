// Stand-in of the Bukkit API: a player as a body that can have a menu open.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface HumanEntity extends CommandSender {
    void closeInventory();
}
