/*
 * Shows the sending player their own stats as a configurable list of lines. Each line first has
 * the plugin's own placeholders filled from the sender's stored stats. If PlaceholderAPI is
 * loaded, every line then takes a second pass through it for the same player before all lines are
 * sent together.
 */
package me.belrenex.statssb.commands.stats;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.commands.BaseCommand;
import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.utils.Permission;
import me.belrenex.statssb.utils.files.ConfigFile;
import me.belrenex.statssb.utils.files.MessageHandler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StatsBaseCommand extends BaseCommand {
    private StatsSB plugin;

    public StatsBaseCommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getPermission() {
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();
        if (configFile.isStatsCommandEnablePermission()) {
            return Permission.STATS_PERMISSION.getPermission();
        } else {
            return null;
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.PLAYER_REQUIRED));
            return true;
        }

        Player player = (Player) sender;
        SBPlayer sbPlayer = plugin.getSBPlayer(player.getUniqueId());
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();

        // The enabled flag is checked after the player's record is fetched. The refusal text is
        // fixed here rather than taken from the messages file.
        if (!configFile.isStatsCommandEnabled()) {
            player.sendMessage(ChatColor.RED + "This Command is not Enabled!");
            return true;
        }

        List<String> list = configFile.getStatsCommandMessage();

        List<String> translatedColors = new ArrayList<>();

        for (String stringToTranslate : list) {
            translatedColors.add(sbPlayer.replaceCommonPlaceholders(stringToTranslate));
        }

        // PlaceholderAPI is looked up on each call, so its class is only used when that plugin is
        // loaded; otherwise the lines carry only the plugin's own replacements.
        if (plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            List<String> papiList = new ArrayList<>();
            for (String stringToTranslate : translatedColors) {
                papiList.add(
                        PlaceholderAPI.setPlaceholders(player, stringToTranslate)
                );
            }
            translatedColors = papiList;
        }

        // The output array has the same length as the configured list, with one element per line.
        player.sendMessage(translatedColors.toArray(new String[list.size()]));
        return true;
    }
}
