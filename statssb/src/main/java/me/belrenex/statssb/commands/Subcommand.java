/*
 * Contract for one subcommand: help text, usage, required permission, a handler given the full
 * argument array, and tab completion suggestions.
 */
package me.belrenex.statssb.commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface Subcommand {

    String getHelp();

    String getUsage();

    String getPermission();

    boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);

    List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args);
}
