/*
 * Toggles the calling player's scoreboard on or off. It first turns away non-player senders and
 * servers where the scoreboard is disabled. When world filtering is on, it also turns away players
 * whose world is not matched by Utilities.containsString against the enabled list. The SBPlayer
 * toggle flag and membership in the ScoreboardManager loop are changed together, so the two stay
 * in step.
 */
package me.belrenex.statssb.commands.tsb;

import me.belrenex.statssb.ScoreboardManager;
import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.commands.BaseCommand;
import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.utils.Permission;
import me.belrenex.statssb.utils.Utilities;
import me.belrenex.statssb.utils.files.ConfigFile;
import me.belrenex.statssb.utils.files.MessageHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TSBBaseCommand extends BaseCommand {
    private StatsSB plugin;

    public TSBBaseCommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getPermission() {
        return Permission.TOGGLE_SCOREBOARD.getPermission();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label) {
        // Console and other non-player senders only get a message, and the command still returns
        // true, as every path here does.
        if (!(sender instanceof Player)) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.PLAYER_REQUIRED));
            return true;
        }
        Player player = (Player) sender;
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();

        if (!configFile.isScoreboardEnabled()) {
            player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.SERVER_DISABLED_BOARD));
            return true;
        }

        SBPlayer sbPlayer = plugin.getSBPlayer(player.getUniqueId());
        ScoreboardManager scoreboardManager = plugin.getScoreboardManager();

        // The world check runs before the toggle, so a player standing in a world outside the list
        // can neither show nor hide the board.
        if (configFile.isDisableCertainWorlds()) {
            if (!Utilities.containsString(player.getWorld().getName(), configFile.getEnabledWorlds())) {
                player.sendMessage(MessageHandler.getMessage(MessageHandler.Message.WORLD_DISABLED_BOARD));
                return true;
            }
        }

        // Turning on sets the flag first and then joins the update loop with false as the second
        // argument. Turning off clears the flag and leaves the loop.
        if (!sbPlayer.isScoreboardToggle()) {
            sbPlayer.setScoreboardToggle(true);
            scoreboardManager.addToSBLoop(sbPlayer, false);
            player.sendMessage(configFile.getScoreboardToggleOn());
            return true;
        }

        sbPlayer.setScoreboardToggle(false);
        scoreboardManager.removeFromSBLoop(sbPlayer);
        player.sendMessage(configFile.getScoreboardToggleOff());
        return true;
    }
}
