/*
 * Contract for a top-level command: the permission it needs and a handler that takes no argument
 * array.
 */
package me.belrenex.statssb.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class BaseCommand {

    public abstract String getPermission();

    public abstract boolean onCommand(CommandSender sender, Command cmd, String label);
}
