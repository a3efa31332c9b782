/*
 * Prints the list of plugin commands, with one layout for players and another for the console. For
 * players, the reload and admin lines appear only when the sender holds the matching permission,
 * while the console list always includes reload, set, add and remove. It sends the same lines as
 * SBHelpSubcommand, and getPermission returns null.
 */
package me.belrenex.statssb.commands.sb;

import me.belrenex.statssb.commands.BaseCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SBBaseCommand extends BaseCommand {

    @Override
    public String getPermission() {
        return null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label) {
        // The Player check picks the layout; any other sender, such as the console, gets the
        // shorter list in the else branch.
        if (sender instanceof Player) {
            sender.sendMessage(ChatColor.DARK_GRAY + "----------" + ChatColor.DARK_AQUA + " Stats Scoreboard Commands" + ChatColor.DARK_GRAY + " ----------");
            // Legend for the entries below: parentheses mark optional arguments and angle brackets
            // mark required ones.
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "Optional () Required <>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  ");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/stats (player)");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/togglescoreboard");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/leaderboard");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.AQUA + "/dleaderboard");
            // The reload line is shown to holders of either statssb.reload or statssb.admin, so an
            // admin sees it without the separate reload node.
            if (sender.hasPermission("statssb.reload") || sender.hasPermission("statssb.admin")) {
                sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb reload");
            }
            // The red lines are the admin-only commands; players without statssb.admin see only
            // the aqua entries and possibly reload.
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
            // The console list has no permission checks and leaves out the /stats, toggle,
            // leaderboard, hologram and displays lines.
            sender.sendMessage(ChatColor.DARK_GRAY + "----------" + ChatColor.DARK_AQUA + " StatsSB Console Commands" + ChatColor.DARK_GRAY + " ----------");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb reload");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb set " + ChatColor.GRAY + "<player> <kills/deaths> <amount>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb add " + ChatColor.GRAY + "<player> <kills/deaths> <amount>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-  " + ChatColor.RED + "/statssb remove " + ChatColor.GRAY + "<player> <kills/deaths> <amount>");
            sender.sendMessage(ChatColor.DARK_GRAY + "-----------------------------------------------");
        }
        return true;
    }

}
