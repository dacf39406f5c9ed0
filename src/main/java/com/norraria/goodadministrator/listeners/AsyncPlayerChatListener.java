/*
 * Blocks chat from muted players. Each chat event reads the player's entry in the shared mutes
 * config, which is keyed by UUID and holds an end time in epoch milliseconds. A mute whose time
 * has passed is lifted and the message goes through; otherwise the message is cancelled.
 */
package com.norraria.goodadministrator.listeners;

import com.norraria.goodadministrator.GoodAdministrator;
import com.norraria.goodadministrator.Utils;

import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncPlayerChatListener implements Listener {
	private GoodAdministrator main;
	public AsyncPlayerChatListener(GoodAdministrator main) {
		this.main = main;
	}
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		UUID uuid = p.getUniqueId();
		// Current time in epoch milliseconds, the same unit as the stored until value.
		long time = new Date().getTime();
		
		// Commands change the mutes on the main thread while chat events run on their own.
		synchronized (main.getMutesConf()) {
			if(main.getMutesConf().get("Muted."+uuid) != null) {
				long until = main.getMutesConf().getLong("Muted."+uuid+".until");
				// An end time equal to now counts as expired: until 1000 at time 1000 lifts the
				// mute and lets the message through.
				if(until <= time) {
					main.getMutesConf().set("Muted."+uuid, null);
					return;
				}else {
					e.setCancelled(true);
					// The remaining milliseconds passed to Utils.formatTime are always positive
					// here, because until is greater than time.
					p.sendMessage("§cYou're muted for "+Utils.formatTime(until-time)+".");
				}
			}
	    	// The save runs for unmuted players as well as muted ones, so any chat message
	    	// rewrites the file.
	    	try {
				main.getMutesConf().save( main.getMutesFile());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
