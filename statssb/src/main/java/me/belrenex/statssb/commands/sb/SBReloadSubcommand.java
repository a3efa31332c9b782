/*
 * Reloads the plugin's files and settings, rebuilds all holograms from scratch when Holographic
 * Displays is in use, and recomputes both leaderboards off the main thread before confirming to
 * the sender.
 */
package me.belrenex.statssb.commands.sb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.commands.Subcommand;
import me.belrenex.statssb.leaderboards.holograms.HDisplaysBoard;
import me.belrenex.statssb.leaderboards.holograms.SBHologram;
import me.belrenex.statssb.utils.Permission;
import me.belrenex.statssb.utils.files.MessageHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class SBReloadSubcommand implements Subcommand {

    private final StatsSB plugin;

    public SBReloadSubcommand(StatsSB plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getHelp() {
        return "Reloads the plugin configuration";
    }

    @Override
    public String getUsage() {
        return "/statssb reload";
    }

    @Override
    public String getPermission() {
        return Permission.RELOAD.getPermission();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The order is files first, then the plugin's reload hook, then holograms, so the hologram
        // rebuild below runs after both reload steps.
        plugin.debugMessage("&aReloading.");
        plugin.reloadFileUtils();
        plugin.onReload();
        if (plugin.isUseHolographicDisplays()) {
            // Every existing display is deleted and the map emptied before setup runs, so
            // holograms are rebuilt fresh rather than added on top of the old ones.
            for (SBHologram hologram : plugin.getHolograms().values()) {
                hologram.delete();
            }
            plugin.getHolograms().clear();
            new HDisplaysBoard().startHoloSetup(plugin);
        }
        // Kills and then deaths are recomputed one after the other in a single task on the common
        // pool. The success message below is sent without waiting, so it can arrive before the
        // boards are updated.
        CompletableFuture.runAsync(() -> {
            plugin.getKillsLeaderboard().boardMath();
            plugin.getDeathsLeaderboard().boardMath();
        });
        sender.sendMessage(MessageHandler.getMessage(MessageHandler.Message.RELOAD_SUCCESSFUL));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        return new ArrayList<>();
    }
}
