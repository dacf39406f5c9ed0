/*
 * Handles /mute <player> <amount> <unit>: it refuses operators and online players holding
 * goodadmin.bypass, then stores Muted.<uuid>.until in the shared mutes configuration. It tells the
 * sender, and an online target and holders of goodadmin.mutemessage are informed as well. The
 * change and the save of mutes.yml happen while holding the configuration object's lock, which
 * chat handling also uses.
 */
package com.norraria.goodadministrator.commands;

import com.norraria.goodadministrator.GoodAdministrator;
import com.norraria.goodadministrator.Utils;

import java.io.IOException;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Mute implements CommandExecutor {

    private GoodAdministrator main;

    public Mute(GoodAdministrator main) {
        this.main = main;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // At least the name, amount and unit are required, as in "/mute Steve 10 m". Any words in
        // between are accepted but not stored.
        if(args.length >= 3 && Bukkit.getOfflinePlayer(args[0]) != null)
        {
            OfflinePlayer t = Bukkit.getOfflinePlayer(args[0]);
            // An offline target's permissions are not checked here. Only operator status can block
            // muting an offline player.
            if((!t.isOnline() || !t.getPlayer().hasPermission("goodadmin.bypass")) && !t.isOp()) {
                // The amount and unit are the last two arguments.
                boolean isNumeric = Utils.isNumeric(args[args.length - 2]);
                // Chat events read and change the mutes on their own threads.
                synchronized (main.getMutesConf()) {
                    // The length part is always true here, because of the check above, so only the
                    // numeric test decides.
                    if(args.length >= 2 && isNumeric)
                    {
                        long time = new Date().getTime();
                        // "10 m" gives 600,000 ms, and the formatted duration shown to the target
                        // is "10 minutes".
                        long duration = Utils.toMillis(Long.parseLong(args[args.length - 2]), args[args.length - 1]);
                        if (duration <= 0) {
                            sender.sendMessage(GoodAdministrator.prefix() + "§cError: The entered time is invalid.");
                            return false;
                        }
                        main.getMutesConf().set("Muted." + t.getUniqueId() + ".until", duration + time);
                        sender.sendMessage(GoodAdministrator.prefix() + "§bPlayer §3" + t.getName() + " §bhas been muted!");
                        if (t.isOnline()) {
                            // The player is looked up again by name to send them the message.
                            Bukkit.getPlayer(args[0]).sendMessage("§cYou have been muted for " + Utils.formatTime(duration) + ", by §4" + sender.getName());
                            Bukkit.broadcast(GoodAdministrator.prefix() + "§bPlayer §4" + t.getName() + "§b has just been muted by §3" + sender.getName(), "goodadmin.mutemessage");
                        }
                    } else {
                        sender.sendMessage(GoodAdministrator.prefix() + "§cIncorrect arguments!");
                        return false;
                    }
                    // The save stays inside the synchronized block, so a chat thread cannot change
                    // the mutes while they are written.
                    try {
                        main.getMutesConf().save(main.getMutesFile());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            } else {
                sender.sendMessage(GoodAdministrator.prefix() + "§cPlayer §4" + t.getName() + " §chas permission §3goodadmin.bypass §cor is an operator. You cannot punish them.");
                return true;
            }
        }
        // Fewer than three arguments end here, and returning false shows the usage text.
        sender.sendMessage(GoodAdministrator.prefix() + "§cIncorrect arguments!");
        return false;
    }
}
