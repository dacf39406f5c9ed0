/*
 * Hides the quit message of any player whom main.playerIsBanned reports as banned. This matches
 * the join listener, so a banned player kicked on joining shows neither a join nor a quit line in
 * chat.
 */
package com.norraria.goodadministrator.listeners;

import com.norraria.goodadministrator.GoodAdministrator;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {
	private GoodAdministrator main;
	public PlayerQuitListener(GoodAdministrator main) {
		this.main = main;
	}
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		UUID uuid = p.getUniqueId();
		if(main.playerIsBanned(uuid)) {
			e.setQuitMessage(null);
		}
	}
}
