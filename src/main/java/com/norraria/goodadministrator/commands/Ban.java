/*
 * Handles /ban <player> [reason words] <amount> <unit>: it refuses targets that already have a ban
 * entry and operators, then turns the last two arguments into an expiry time. It writes until,
 * banner and reason under bans.<uuid> in the shared bans configuration and kicks the target if
 * they are online. Players with goodadmin.kickmessage and the console are told about the ban, and
 * bans.yml is then saved. A missing or invalid time returns false and stores nothing.
 */
package com.norraria.goodadministrator.commands;

import com.norraria.goodadministrator.GoodAdministrator;
import com.norraria.goodadministrator.Utils;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Ban implements CommandExecutor {

    private GoodAdministrator main;

    public Ban(GoodAdministrator main) {
        this.main = main;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(args.length >= 1) {
            // The target is looked up by name, so offline players can be banned too.
            OfflinePlayer t = Bukkit.getOfflinePlayer(args[0]);
            if(t == null) {
                return false;
            } else {
                if(main.playerIsBanned(t.getUniqueId()))
                {
                    sender.sendMessage(GoodAdministrator.prefix() + "§cPlayer §4" + t.getName() + " §cis already banned.");
                    return true;
                }
                else {
                    if(t.isOp()) {
                        sender.sendMessage(GoodAdministrator.prefix() + "§cPlayer §4" + t.getName() + " §cis an operator, you cannot punish operators.");
                        return true;
                    }
                    String message = "§cYou were banned by " + sender.getName();
                    // The reason is every argument between the target's name and the last two.
                    String reason = Utils.joinArray(Utils.popArray(Utils.shiftArray(args), 2), " ");
                    long time = new Date().getTime();
                    // The length check keeps args.length - 2 from going below zero. With "/ban
                    // Steve grief 2 h", "2" is the amount and "h" is the unit.
                    if(args.length >= 2 && Utils.isNumeric(args[args.length - 2])) {
                        // "2 h" gives 7,200,000 ms. The until value stored below is the current
                        // time plus that.
                        long duration = Utils.toMillis(Long.parseLong(args[args.length - 2]), args[args.length - 1]);
                        // A unit that isn't s, m, h or d gives 0 and lands here. Returning false
                        // also makes the server show the command's usage text.
                        if(duration <= 0) {
                            sender.sendMessage(GoodAdministrator.prefix() + "§cError: The entered time is invalid.");
                            return false;
                        }
                        main.getBansConf().set("bans." + t.getUniqueId() + ".until", duration + time);
                        // The expiry instant is formatted in the server's default time zone.
                        ZonedDateTime utc = ZonedDateTime.ofInstant(Instant.ofEpochMilli(time + duration), ZoneId.systemDefault());
                        String timeUtc = utc.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
                        // This puts the label into the single space between the date part and the
                        // time part of the formatted string.
                        timeUtc = timeUtc.replace(" ", " (Day/Month/Year) ");
                        message += "\n§cYou will be unbanned on " + timeUtc + " (§3UTC§c/§7GMT§c)";
                        // The kick screen uses the message built so far, which holds the banner's
                        // name and the unban time but not the reason.
                        if(t.isOnline())
                            t.getPlayer().kickPlayer(message);
                        main.getBansConf().set("bans." + t.getUniqueId() + ".banner", sender.getName());
                        main.getBansConf().set("bans." + t.getUniqueId() + ".reason", reason);
                        String kickMessage = GoodAdministrator.prefix() + "§bPlayer §4" + t.getName() + "§b was banned by §3" + sender.getName()
                                + "§b. Reason: §r" + reason + " §bUntil: " + timeUtc;
                        for(Player p : Bukkit.getOnlinePlayers())
                        {
                            if(p.hasPermission("goodadmin.kickmessage")) {
                                p.sendMessage(kickMessage);
                            }
                        }
                        Bukkit.getConsoleSender().sendMessage(kickMessage);
                    } else {
                        sender.sendMessage(GoodAdministrator.prefix() + "§cNo time specified! If you want to permanently ban someone, use §4/permban§c.");
                        return false;
                    }
                    // This save is reached only by the timed branch, because every other path has
                    // already returned.
                    try {
                        main.getBansConf().save(main.getBansFile());
                    } catch (IOException e) {
                        System.err.println("[GoodAdministrator] Cannot save bans.yml");
                    }
                    return true;
                }
            }
        }
        // With no arguments the command returns false, so the server shows its usage text.
        return false;
    }
}
