/*
 * Toggles a player's scoreboard for the toggleScoreboard command. It first checks the
 * statssb.togglescoreboard permission, then the global scoreboard switch in the config file, and,
 * when world filtering is on, that the player's world is in the enabled list. The SBPlayer flag
 * and the ScoreboardManager loop are updated together so they agree on whether the board is shown.
 */
package me.belrenex.statssb.commands;

import me.belrenex.statssb.ScoreboardManager;
import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.utils.Utilities;
import me.belrenex.statssb.utils.files.ConfigFile;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TSBCommand implements CommandExecutor {

   private StatsSB plugin;
   public TSBCommand(StatsSB plugin) {
      this.plugin = plugin;
   }

   @Override
   public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
      // Console senders are refused because the toggle needs a Player with a world and a UUID.
      if (!(sender instanceof Player)) {
         sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Cannot be run from console.");
         return true;
      }
      if (cmd.getName().equalsIgnoreCase("toggleScoreboard")) {
         Player player = (Player) sender;
         ConfigFile configFile = plugin.getFileUtil().getConfigFile();
         if (!player.hasPermission("statssb.togglescoreboard")) {
            player.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to preform this command. Please contact the server administrators if you believe this is an error.");
            return true;
         }
         if (!configFile.isScoreboardEnabled()) {
            player.sendMessage(ChatColor.RED + "Scoreboards have been disabled on this Server.");
            return true;
         }
         SBPlayer sbPlayer = plugin.getSBPlayer(player.getUniqueId());
         ScoreboardManager scoreboardManager = plugin.getScoreboardManager();

         // The world-list check applies only when the config turns on disabling for certain
         // worlds.
         if (configFile.isDisableCertainWorlds()) {
            if (!Utilities.containsString(player.getWorld().getName(), configFile.getEnabledWorlds())) {
               player.sendMessage(ChatColor.RED + "Scoreboards have been disabled in this world.");
               return true;
            }
         }

         // Flips the current state. Enabling sets the flag and then adds the player to the loop;
         // disabling clears the flag and then removes the player. Each path sends the message text
         // configured for it.
         if (!sbPlayer.isScoreboardEnabled()) {
            sbPlayer.setScoreboardEnabled(true);
            scoreboardManager.addToSBLoop(sbPlayer, false);
            player.sendMessage(configFile.getScoreboardToggleOn());
            return true;
         }
         sbPlayer.setScoreboardEnabled(false);
         scoreboardManager.removeFromSBLoop(sbPlayer);
         player.sendMessage(configFile.getScoreboardToggleOff());
         return true;
      }
      // False is returned for any other command name routed to this executor.
      return false;
   }
}
