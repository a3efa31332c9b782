/*
 * Reloads the plugin's files and rebuilds its leaderboards on command, for players who hold either
 * the reload or the admin permission. The steps run in a fixed order. First the files are reloaded
 * and the plugin's reload hook runs. Then, when holographic displays are in use, every existing
 * hologram is deleted and the map is cleared before setup runs again. Last, both boards are
 * recalculated on an async task. The success message is sent right after that task is scheduled,
 * so it does not wait for the recalculation to finish.
 */
package me.belrenex.statssb.commands;

import java.util.concurrent.CompletableFuture;

import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.leaderboards.holograms.HDisplaysBoard;
import me.belrenex.statssb.leaderboards.holograms.SBHologram;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReloadCommand implements CommandExecutor {

    /**
     * Created once per command instance and reused for the hologram setup on every reload.
     */
    private HDisplaysBoard hDisplaysBoard = new HDisplaysBoard();
    private StatsSB plugin;

    public ReloadCommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.RED + "Cannot be run from console.");
            return true;
        }
        Player player = (Player) sender;
        if (cmd.getName().equalsIgnoreCase("sbreload")) {
            if (!player.hasPermission("statssb.reload") && !player.hasPermission("statssb.admin")) {
                player.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to preform this command. Please contact the server administrators if you believe this is an error.");
                return true;
            }
            plugin.debugMessage("&aReloading.");
            plugin.reloadFileUtils();

            plugin.onReload();

            if (plugin.isUseHolographicDisplays()) {
                // Each hologram is deleted while it can still be reached through the map, because
                // once the map is cleared the old ones could no longer be reached.
                for (SBHologram hologram : plugin.getHolograms().values()) {
                    hologram.delete();
                }
                plugin.getHolograms().clear();
                hDisplaysBoard.startHoloSetup(plugin);
            }
            // Kills and deaths are recalculated one after the other inside a single async task,
            // off the thread that ran the command.
            CompletableFuture.runAsync(() -> {
                plugin.getKillsLeaderboard().boardMath();
                plugin.getDeathsLeaderboard().boardMath();
            });
            player.sendMessage(ChatColor.DARK_AQUA + "[" + ChatColor.AQUA + "StatsSB" + ChatColor.DARK_AQUA + "] " + ChatColor.GRAY + "Files successfully reloaded!");
            return true;
        }
        return false;
    }
}
