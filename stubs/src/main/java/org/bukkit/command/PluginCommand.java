// Stand-in of the Bukkit API: a command a plug-in declares in its plugin.yml.
package org.bukkit.command;

import java.util.logging.Level;

import org.bukkit.Bukkit;

public class PluginCommand extends Command {
    private final String description;
    private final String usage;
    private final String permission;
    private CommandExecutor executor;

    public PluginCommand(String name, String description, String usage, String permission) {
        super(name);
        this.description = description;
        this.usage = usage;
        this.permission = permission;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the command as the sender, under the label it was typed with. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage("§cI'm sorry, but you do not have permission to perform this command.");
            return;
        }
        boolean done;
        try {
            done = executor != null && executor.onCommand(sender, this, label, args);
        } catch (Throwable e) {
            Bukkit.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + label + "'", e);
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            return;
        }
        if (!done) {
            sender.sendMessage(usage.replace("<command>", label));
        }
    }

    /** One line for the plug-in's help list. */
    public String summary() {
        return "§6/" + getName() + ": §f" + description;
    }

    /** The server's help for this command. */
    public String help() {
        return "§e--------- §fHelp: /" + getName() + " §e---------\n§6Description: §f" + description
                + "\n§6Usage: §f" + usage.replace("<command>", getName());
    }
}
