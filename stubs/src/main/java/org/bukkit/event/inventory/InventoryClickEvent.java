// Stand-in of the Bukkit API: a player clicks a slot of the menu they have open, or of their own inventory below it;
// a cancelled click moves nothing.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent {
    private final HumanEntity whoClicked;
    private final InventoryView view;
    private final int rawSlot;
    private final int slot;
    private boolean cancelled;

    /** rawSlot counts the menu's slots first, then the player's own; slot is the index in the clicked one. */
    public InventoryClickEvent(HumanEntity whoClicked, InventoryView view, int rawSlot, int slot) {
        this.whoClicked = whoClicked;
        this.view = view;
        this.rawSlot = rawSlot;
        this.slot = slot;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryView getView() {
        return view;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public int getSlot() {
        return slot;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
