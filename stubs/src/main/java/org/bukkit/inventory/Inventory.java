// Stand-in of the Bukkit API: a menu of item slots with a title.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return contents.length;
    }

    /** Fills the slots from the start of items; the rest are left empty. */
    public void setContents(ItemStack[] items) {
        for (int i = 0; i < contents.length; i++) {
            contents[i] = i < items.length ? items[i] : null;
        }
    }

    /** Takes the item out of the slot, or null when there is none. */
    public ItemStack take(int slot) {
        if (slot < 0 || slot >= contents.length) {
            return null;
        }
        ItemStack item = contents[slot];
        contents[slot] = null;
        return item;
    }

    /** One line per filled slot: its number and its item's name. */
    @Override
    public String toString() {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null) {
                lines.append(lines.length() == 0 ? "" : "\n").append("  slot ").append(i).append(": ").append(contents[i]);
            }
        }
        return lines.toString();
    }
}
