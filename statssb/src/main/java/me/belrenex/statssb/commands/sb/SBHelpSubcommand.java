/*
 * Help subcommand that prints the plugin's command list, choosing a player or console layout by
 * sender type; it sends the same lines as SBBaseCommand. getPermission returns null, and tab
 * completion returns null.
 */
package me.belrenex.statssb.commands.sb;

import java.util.List;

import me.belrenex.statssb.commands.Subcommand;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SBHelpSubcommand implements Subcommand {
    @Override
    public String getHelp() {
        return "This is the help command.";
    }

    @Override
    public String getUsage() {
        // Usage is just the word help, with no prefix or arguments.
        return "help";
    }

    @Override
    public String getPermission() {
        return null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Players get the full list; any other sender goes to the console branch.
        if (sender instanceof Player) {
            sender.sendMessage(ChatColor.DARK_GRAY + "----------" + ChatColor.DARK_AQUA + " Stats Scoreboard Commands" + ChatColor.DARK_GRAY + " ----------");
            // Parentheses mark optional arguments and angle brackets required ones in the entries
            // that follow.
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "Optional () Required <>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  ");
            // These four aqua entries are shown to every player, with no permission check.
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/stats (player)");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/togglescoreboard");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/leaderboard");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/dleaderboard");
            // Either statssb.reload or statssb.admin reveals the reload line, so admins see it
            // without also holding the reload node.
            if (sender.hasPermission("statssb.reload") || sender.hasPermission("statssb.admin")) {
                sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb reload");
            }
            // Only statssb.admin shows the red hologram, displays, set, add and remove lines.
            if (sender.hasPermission("statssb.admin")) {
                sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb hologram <create/delete> " + ChatColor.GRAY + "<name> <kill/death>");
                sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb displays");
                sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb set " + ChatColor.GRAY + "<player> <kills/deaths> <amount>");
                sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb add " + ChatColor.GRAY + "<player> <kills/deaths> <amount>");
                sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb remove " + ChatColor.GRAY + "<player> <kills/deaths> <amount>");
            }
            sender.sendMessage(ChatColor.DARK_GRAY + "-  ");
            sender.sendMessage(ChatColor.DARK_GRAY + "-----------------------------------------------");
        } else {
            // The console list shows reload, set, add and remove without any permission check, and
            // leaves out the player entries and the hologram and displays lines.
            sender.sendMessage(ChatColor.DARK_GRAY + "----------" + ChatColor.DARK_AQUA + " StatsSB Console Commands" + ChatColor.DARK_GRAY + " ----------");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb reload");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb set " + ChatColor.GRAY + "<player> <kills/deaths> <amount>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb add " + ChatColor.GRAY + "<player> <kills/deaths> <amount>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb remove " + ChatColor.GRAY + "<player> <kills/deaths> <amount>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-----------------------------------------------");
        }
        // true is returned on both branches.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // null is returned for every argument position, unlike SBDisplaysSubcommand, which returns
        // an empty list.
        return null;
    }
}
