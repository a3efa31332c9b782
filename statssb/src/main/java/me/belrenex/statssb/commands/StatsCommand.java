/*
 * Shows a configurable block of stat lines, either for the sender or for a player named as the
 * single argument. The config decides whether the command works at all and whether it needs a
 * permission, and both checks run before the arguments are looked at. Each configured line first
 * has the plugin's own placeholders filled from an SBPlayer record. When PlaceholderAPI is loaded,
 * a second pass then fills its placeholders against the matching player. The result is sent as one
 * multi-line message, with one line per configured line.
 */
package me.belrenex.statssb.commands;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.utils.files.ConfigFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StatsCommand implements CommandExecutor {
    private StatsSB plugin;

    public StatsCommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Cannot be run from console.");
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("stats")) {
            Player player = (Player) sender;
            // The sender's record is fetched up front but is only used when no argument is given.
            SBPlayer sbPlayer = plugin.getSBPlayer(player.getUniqueId());
            ConfigFile configFile = plugin.getFileUtil().getConfigFile();
            if (!configFile.isStatsCommandEnabled()) {
                player.sendMessage(ChatColor.RED + "This Command is not Enabled!");
                return true;
            }
            // The permission node is only enforced when the config turns it on. Otherwise any
            // player may use the command once it is enabled.
            if (configFile.isStatsCommandEnablePermission() && !player.hasPermission("statssb.stats")) {
                player.sendMessage(configFile.getStatsCommandNoPermission());
                return true;
            }
            // Zero arguments mean the sender's own stats and one argument names another player.
            // Two or more arguments get the usage line.
            if (args.length >= 2) {
                player.sendMessage(ChatColor.RED + "Invalid Usage: " + ChatColor.GRAY + "/stats " + ChatColor.RED + "[playername]");
                return true;
            }
            if (args.length == 0) {
                List<String> list = configFile.getStatsCommandMessage();
                List<String> translatedColors = new ArrayList<>();
                for (String stringToTranslate : list) {
                    translatedColors.add(sbPlayer.replaceCommonPlaceholders(stringToTranslate));
                  }
                // The PlaceholderAPI pass runs only when a plugin under that name is loaded.
                // Otherwise the lines are sent with just the plugin's own placeholders filled.
                if (plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
                    List<String> papiList = new ArrayList<>();
                    for (String stringToTranslate : translatedColors) {
                        papiList.add(PlaceholderAPI.setPlaceholders(player, stringToTranslate));
                    }
                    translatedColors = papiList;
                }
                // The array is sized from the config list, and the sizes match because each pass
                // adds exactly one line per input line. For example, five configured lines give
                // five sent lines.
                player.sendMessage(translatedColors.toArray(new String[list.size()]));
                return true;
              }
            String targetPlayer = args[0];
            // Resolving the name through the offline player lookup yields a UUID even for players
            // who are not online. The record lookup by that UUID then decides whether stats exist,
            // and a null record gets the "no stats logged" reply.
            SBPlayer targetSBPlayer = plugin.getSBPlayer(Bukkit.getOfflinePlayer(targetPlayer).getUniqueId());
            if (targetSBPlayer == null) {
                player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.GRAY + targetPlayer + ChatColor.RED + " does not have stats logged.");
                return true;
              }
            List<String> list = configFile.getStatsCommandMessage();
            List<String> translatedColors = new ArrayList<>();
            for (String stringToTranslate : list) {
                translatedColors.add(targetSBPlayer.replaceCommonPlaceholders(stringToTranslate));
              }
            if (plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
                List<String> papiList = new ArrayList<>();
                for (String stringToTranslate : translatedColors) {
                    // PlaceholderAPI is given the offline player for the target record's UUID, not
                    // the sender, so the filled values describe the target.
                    papiList.add(PlaceholderAPI.setPlaceholders(Bukkit.getOfflinePlayer(targetSBPlayer.getUuid()), stringToTranslate));
                }
                translatedColors = papiList;
            }
            player.sendMessage(translatedColors.toArray(new String[list.size()]));
            return true;
          }
        return false;
    }
}
