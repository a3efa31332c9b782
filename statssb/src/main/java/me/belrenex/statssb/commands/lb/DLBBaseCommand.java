/*
 * Handles the deaths leaderboard command by sending the plugin's deaths leaderboard to the player
 * who ran it.
 */
package me.belrenex.statssb.commands.lb;

import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.commands.BaseCommand;
import me.belrenex.statssb.utils.Permission;
import me.belrenex.statssb.utils.files.MessageHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DLBBaseCommand extends BaseCommand {

    private final StatsSB plugin;

    public DLBBaseCommand(StatsSB plugin) {

        this.plugin = plugin;
    }

    @Override
    public String getPermission() {
        return Permission.DEATH_LEADERBOARD.getPermission();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label) {
        // Only players can be shown the leaderboard, and the cast below depends on this check;
        // other senders, such as the console, get the player-required message instead.
        if (!(sender instanceof Player)) {
            sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.PLAYER_REQUIRED));
            return true;
        }
        plugin.getDeathsLeaderboard().sendMessage((Player) sender);
        // true is returned whether or not the leaderboard was sent.
        return true;
    }

}
