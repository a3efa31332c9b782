/*
 * Handles two player-only commands that show a leaderboard: one name sends the kills board and the
 * other sends the deaths board, each behind its own permission node. Console senders are refused
 * before any command name is checked. The board message is sent from a task on the common async
 * pool rather than the calling thread, so the command returns straight away.
 */
package me.belrenex.statssb.commands;

import java.util.concurrent.CompletableFuture;

import me.belrenex.statssb.StatsSB;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LeaderboardCommand implements CommandExecutor {
    private StatsSB plugin;

    public LeaderboardCommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Cannot be run from console.");
            return true;
        }

        Player player = (Player) sender;
        if (cmd.getName().equalsIgnoreCase("leaderboard")) {
            if (player.hasPermission("statssb.leaderboard")) {
                // Returns true as soon as the task is scheduled, before the board has been built
                // or sent to the player.
                CompletableFuture.runAsync(() -> plugin.getKillsLeaderboard().sendMessage(player));
                return true;
            } else {
                player.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to preform this command. Please contact the server administrators if you believe this is an error.");
                return true;
            }
        } else if (cmd.getName().equalsIgnoreCase("Dleaderboard")) {
            if (player.hasPermission("statssb.dleaderboard")) {
                CompletableFuture.runAsync(() -> plugin.getDeathsLeaderboard().sendMessage(player));
                return true;
            } else {
                player.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to preform this command. Please contact the server administrators if you believe this is an error.");
                return true;
            }
        }
        // Returning false for any other command name routed here lets Bukkit show that command's
        // usage text.
        return false;
    }
}
