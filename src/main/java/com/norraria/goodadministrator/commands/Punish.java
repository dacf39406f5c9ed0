/*
 * Opens a nine-slot chest menu for choosing a punishment against a named player. Each UICommand
 * constant pairs a label and icon with an action that dispatches one of the plugin's own commands
 * (ban, permban, kick, mute) as the given sender, with fixed durations. onCommand puts the
 * constants' icons in slots 0 to 6 in declaration order, leaves slot 7 empty and puts an Exit
 * barrier in slot 8. The menu title is PUNISH_PREFIX followed by the target's name.
 */
package com.norraria.goodadministrator.commands;

import com.norraria.goodadministrator.GoodAdministrator;
import com.norraria.goodadministrator.Utils;

import java.util.function.BiConsumer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Punish implements CommandExecutor { 

	// Older servers name it WOOD_AXE, newer ones WOODEN_AXE
	private static final Material WOODEN_AXE = Material.getMaterial("WOOD_AXE") != null ? Material.getMaterial("WOOD_AXE") : Material.getMaterial("WOODEN_AXE");
	public static final String PUNISH_PREFIX = Utils.color("&8Punish GUI&0: Punishing &b");
	/**
	 * The order of this array sets each icon's slot. A ninth constant would have its icon replaced
	 * by Exit, and a tenth would overflow the nine-element array.
	 */
	public static final UICommand[] UI_COMMANDS = UICommand.values();
	public static enum UICommand {
		
		/**
		 * Each action builds a command line from the target's name and runs it with the sender's
		 * own permissions. The namespaced goodadministrator: form stops another plugin's command
		 * of the same name from being chosen.
		 */
		BAN_3H("Ban for 3 hours", new ItemStack(WOODEN_AXE), (target, sender) -> {
			Bukkit.dispatchCommand(sender, "goodadministrator:ban " + target.getName() + " 3 h");
		}),
		BAN_1D("Ban for a day", new ItemStack(WOODEN_AXE), (target, sender) -> {
			Bukkit.dispatchCommand(sender, "goodadministrator:ban " + target.getName() + " 1 d");
		}),
		BAN_7D("Ban for a week", new ItemStack(WOODEN_AXE), (target, sender) -> {
			Bukkit.dispatchCommand(sender, "goodadministrator:ban " + target.getName() + " 7 d");
		}),
		
		PERM_BAN("Perm Ban", new ItemStack(Material.DIAMOND_AXE), (target, sender) -> {
			Bukkit.dispatchCommand(sender, "goodadministrator:permban " + target.getName());
		}),
		
		KICK("Kick", new ItemStack(Material.DIAMOND_BOOTS), (target, sender) -> {
			Bukkit.dispatchCommand(sender, "goodadministrator:kick " + target.getName());
		}),
		
		MUTE_5M("Mute for 5 minutes", new ItemStack(Material.BARRIER), (target, sender) -> {
			Bukkit.dispatchCommand(sender, "goodadministrator:mute " + target.getName() + " 5 m");
		}),
		
		MUTE_30M("Mute for 30 minutes", new ItemStack(Material.BARRIER), (target, sender) -> {
			Bukkit.dispatchCommand(sender, "goodadministrator:mute " + target.getName() + " 30 m");
		});
		
		String name;
		ItemStack icon;
		/**
		 * This field is public so code outside the enum can run the action with a target and the
		 * sender.
		 */
		public BiConsumer<OfflinePlayer, CommandSender> onSelect;
		
		private UICommand(String name, ItemStack icon, BiConsumer<OfflinePlayer, CommandSender> onSelect) {
			this.name = name;
			this.icon = icon;
			this.onSelect = onSelect;
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(!(sender instanceof Player)) {
			sender.sendMessage(GoodAdministrator.prefix() + "This command is only usable to players!");
			return true;
		}
		// Returning false makes Bukkit show the usage text when no target name is given.
		if(args.length < 1) return false;
		
		OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
		Player player = (Player) sender;
		
		Inventory inventory = Bukkit.createInventory(player, 9, PUNISH_PREFIX + target.getName());
		ItemStack[] items = new ItemStack[9];
		
		for(int i = 0; i < UI_COMMANDS.length; i++) {
			UICommand command = UI_COMMANDS[i];
			// This is the enum's own ItemStack, not a copy, so its meta is rewritten each time the
			// menu opens and every menu shows that same stack.
			ItemStack item = command.icon;
			ItemMeta itemMeta = item.getItemMeta();
			itemMeta.setDisplayName(Utils.color("&r&l") + command.name);
			// Hidden enchantment to make the icon glow
			itemMeta.addEnchant(Enchantment.values()[0], 0, true);
			// Hiding enchantments keeps the glow but removes the enchantment line from the
			// tooltip.
			itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ENCHANTS);
			item.setItemMeta(itemMeta);
			items[i] = item;
		}
		
		ItemStack exit = new ItemStack(Material.BARRIER);
		ItemMeta exitMeta = exit.getItemMeta();
		exitMeta.setDisplayName(Utils.color("&r&c&lExit"));
		exit.setItemMeta(exitMeta);
		// Slot 8 is reserved for Exit, after the command icons.
		items[8] = exit;
		
		inventory.setContents(items);
		
		player.openInventory(inventory);
		
		return true;
	}

}
