/*
 * Shows the stats of a player named by the sender, using the same configured lines as the plain
 * stats command. The typed name is turned into a UUID through the server's offline player lookup,
 * and the stored record for that UUID fills the plugin's placeholders. When PlaceholderAPI is
 * loaded, its placeholders are resolved against the target rather than the sender.
 */
package me.belrenex.statssb.commands.stats;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.commands.Subcommand;
import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.utils.files.ConfigFile;
import me.belrenex.statssb.utils.files.MessageHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StatsPlayerSubcommand implements Subcommand {


    private StatsSB plugin;
    public StatsPlayerSubcommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getHelp() {
        return "Returns the player specified stats.";
    }

    @Override
    public String getUsage() {
        return "/stats (playername)";
    }

    @Override
    public String getPermission() {
        // Unlike the base command, this returns the literal statssb.stats node rather than a
        // Permission entry. It returns null when the config turns the permission off.
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();
        if (configFile.isStatsCommandEnablePermission()) {
            return "statssb.stats";
        } else {
            return null;
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.PLAYER_REQUIRED));
            return true;
        }

        Player player = (Player) sender;
        plugin.getSBPlayer(player.getUniqueId());
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();

        // Here args[0] holds the target's name exactly as typed.
        String targetPlayer = args[0];

        // A name with no stored record yields null and gets a fixed message that names the player
        // as typed.
        SBPlayer targetSBPlayer = plugin.getSBPlayer(Bukkit.getOfflinePlayer(targetPlayer).getUniqueId());
        if (targetSBPlayer == null) {
            player.sendMessage(ChatColor.DARK_AQUA+"["+ChatColor.AQUA+"StatsSB"+ChatColor.DARK_AQUA+"] "+ ChatColor.GRAY+targetPlayer+ChatColor.RED+" does not have stats logged.");
            return true;
        }
        List<String> list = configFile.getStatsCommandMessage();

        List<String> translatedColors = new ArrayList<>();

        for (String stringToTranslate : list) {
            translatedColors.add(targetSBPlayer.replaceCommonPlaceholders(stringToTranslate));
        }

        // PlaceholderAPI is given an offline player built from the record's UUID, so placeholders
        // are filled for the target whether or not they are online.
        if (plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            List<String> papiList = new ArrayList<>();
            for (String stringToTranslate : translatedColors) {
                papiList.add(
                        PlaceholderAPI.setPlaceholders(Bukkit.getOfflinePlayer(targetSBPlayer.getUuid()), stringToTranslate)
                );
            }
            translatedColors = papiList;
        }

        player.sendMessage(translatedColors.toArray(new String[list.size()]));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // No completions are built here; null is handed back to the caller.
        return null;
    }
}
