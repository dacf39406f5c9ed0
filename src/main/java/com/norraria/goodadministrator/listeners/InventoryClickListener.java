/*
 * Turns clicks in the punish menu into actions. A menu is recognised by its title starting with
 * Punish.PUNISH_PREFIX, and the rest of the title is taken as the target player's name. The raw
 * slot indexes Punish.UI_COMMANDS to pick the action, which then runs for that target and the
 * clicker.
 */
package com.norraria.goodadministrator.listeners;

import com.norraria.goodadministrator.commands.Punish;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClickListener implements Listener {

  @EventHandler
  public void onInventoryClick(InventoryClickEvent event) {
    // The raw slot counts the menu's slots first, so a click in the player's own inventory finds no
    // command.
    int slot = event.getRawSlot();
    // Negative raw slots come from clicks outside the window.
    if (slot < 0) {
      return;
    }
    String title = event.getView().getTitle();
    if (!title.startsWith(Punish.PUNISH_PREFIX)) {
      return;
    }
    // Every click in the menu is cancelled, including clicks on empty slots, so no item can be
    // taken or moved.
    event.setCancelled(true);

    Punish.UICommand command = slot >= Punish.UI_COMMANDS.length ? null : Punish.UI_COMMANDS[slot];
    if (command == null) {
      // Slot 8 with no command closes the menu; other slots without a command do nothing.
      if (slot == 8) {
        event.getWhoClicked().closeInventory();
      }
      return;
    }
    HumanEntity player = event.getWhoClicked();
    // replaceFirst reads the prefix as a regular expression, so the name is the title with its
    // first match removed.
    command.onSelect.accept(Bukkit.getOfflinePlayer(title.replaceFirst(Punish.PUNISH_PREFIX, "")), player);
    player.closeInventory();
  }
}
