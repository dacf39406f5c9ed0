// Stand-in of the Bukkit API: the order in which handlers get an event, lowest first.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, NORMAL
}
