/*
 * Keeps banned players out when they join. When main.playerIsBanned reports the UUID, their join
 * message is hidden. A temporary ban whose end time has passed is cleared and the bans file saved.
 * Otherwise the player is kicked with a message that names the banner, adds the reason if it is
 * non-empty, and gives the end date for temporary bans. Ban data sits under bans.<uuid> with the
 * keys permBanned, until, banner and reason.
 */
package com.norraria.goodadministrator.listeners;

import com.norraria.goodadministrator.GoodAdministrator;

import java.io.IOException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {
	private GoodAdministrator main;
	public PlayerJoinListener(GoodAdministrator main) {
		this.main = main;
	}
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		UUID uuid = p.getUniqueId();
		
		if(main.playerIsBanned(uuid)) {
			// The message is hidden before the expiry check, so a player whose ban just ran out
			// also joins silently.
			e.setJoinMessage(null);
			
			long time = new Date().getTime();
			if(!main.getBansConf().getBoolean("bans."+uuid+".permBanned")) {
				// A ban ending exactly now counts as expired: until 5000 at time 5000 gives 0, and
				// the ban is lifted.
				if(main.getBansConf().getLong("bans."+uuid+".until")-time <= 0) {
					main.getBansConf().set("bans."+uuid, null);
			    	try {
						main.getBansConf().save( main.getBansFile());
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					// Returning here skips the kick, so the player stays online.
					return;
				}
			}
			
			String banner = main.getBansConf().getString("bans."+uuid+".banner");
			String reason = "§cYou were banned by "+banner;
			// An empty reason string adds no reason line.
			if(!main.getBansConf().getString("bans."+uuid+".reason").equals("")) {
				reason += "\n§cReason: §r"+main.getBansConf().getString("bans."+uuid+".reason");
			}
			// The end date is shown only when the ban is not permanent and an until value is
			// stored.
			if(!main.getBansConf().getBoolean("bans."+uuid+".permBanned") && main.getBansConf().get("bans."+uuid+".until") != null) {
				// ZoneId.systemDefault converts the stored milliseconds to the server's local date
				// and time.
				ZonedDateTime utc = ZonedDateTime.ofInstant(new Date(main.getBansConf().getLong("bans."+uuid+".until")).toInstant(), ZoneId.systemDefault());
				String timeUtc = utc.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
				// The pattern has a single space, between the date and the time, so the label
				// lands right after the date.
				timeUtc = timeUtc.replace(" ", " (Day/Month/Year) ");
				reason += "\n§cYou will be unbanned on "+timeUtc+" (§3UTC§c/§7GMT Timezone§c)";
			}
			p.kickPlayer(reason);
		}
	}
}
