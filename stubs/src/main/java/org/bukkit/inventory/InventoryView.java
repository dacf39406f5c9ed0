// Stand-in of the Bukkit API: the menu a player is looking at.
package org.bukkit.inventory;

public class InventoryView {
    private final String title;

    public InventoryView(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
