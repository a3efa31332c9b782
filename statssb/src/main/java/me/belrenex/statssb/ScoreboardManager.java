/*
 * Keeps one repeating scheduler task per online player that redraws a FastBoard sidebar from the
 * configured title and layout. addToSBLoop checks the player's enabled and toggle flags, cancels
 * any earlier task and schedules updateScoreboard. removeFromSBLoop cancels that task and deletes
 * the board. The task and the board are both stored on the SBPlayer, which is the state these
 * methods share.
 */
package me.belrenex.statssb;

import fr.mrmicky.fastboard.FastBoard;

import java.util.ArrayList;
import java.util.List;

import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.utils.Severity;
import me.belrenex.statssb.utils.Utilities;
import me.belrenex.statssb.utils.files.ConfigFile;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class ScoreboardManager {

    private StatsSB plugin;

    public ScoreboardManager(StatsSB plugin) {
        this.plugin = plugin;
    }

    /**
     * Called by the player's timer; it reuses the stored FastBoard or creates one on the first
     * run.
     */
    public void updateScoreboard(Player player) {
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();
        SBPlayer sbPlayer = plugin.getSBPlayer(player.getUniqueId());

        // If no SBPlayer is found, this tick does nothing, but the timer is not cancelled.
        if (sbPlayer == null) return;


        FastBoard scoreboard;

        // The board is created on the first tick and stored at the end, so later ticks reuse it.
        if (sbPlayer.getScoreboard() == null) {
            scoreboard = new FastBoard(player);
        } else {
            scoreboard = sbPlayer.getScoreboard();
        }

        List<String> configLayout = configFile.getScoreboardLayout();
        List<String> layout = new ArrayList<>();

        // Placeholders are resolved again on every tick, so shown values refresh each second from
        // a freshly built list.
        for (String s : configLayout) {
            layout.add(Utilities.replacePlaceholders(plugin, sbPlayer, s));
        }

        try {
            scoreboard.updateTitle(Utilities.replacePlaceholders(plugin, sbPlayer, configFile.getScoreboardTitle()));
            scoreboard.updateLines(layout);
        } catch (IllegalArgumentException e) {
            plugin.log(Severity.WARNING, "§cIssue with scoreboard configuration.");
            plugin.log(Severity.WARNING, "§cIf your server version is under 1.13");
            plugin.log(Severity.WARNING, "§cYou must keep your lines under 32 characters.");
        }
        sbPlayer.setScoreboard(scoreboard);
    }

    public void addToSBLoop(SBPlayer sbPlayer, boolean delay) {
        plugin.debugMessage("§a56");

        if (sbPlayer == null) {
            return;
        }
        plugin.debugMessage("§a58");

        // Both flags must be true, and Events clears the enabled flag for players in worlds that
        // are not enabled.
        if (!sbPlayer.isScoreboardEnabled()) {
            return;
        }
        if (!sbPlayer.isScoreboardToggle()) {
            return;
        }

        plugin.debugMessage("§a60");

        // The old task is cancelled first so repeated calls never leave two timers updating one
        // board.
        if (sbPlayer.getScoreboardTask() != null) {
            sbPlayer.getScoreboardTask().cancel();
        }
        plugin.debugMessage("§a64");
        Player player = Bukkit.getPlayer(sbPlayer.getUuid());
        plugin.debugMessage("§a66");
        // This check comes after the cancel, so an offline player's old task is stopped, but its
        // reference stays on the SBPlayer.
        if (player == null) {
            return;
        }
        plugin.debugMessage("§a68");
        int intDelay = 0;
        // The timer period is 20 ticks (about one second at 20 TPS); with delay, the first update
        // also waits 20 ticks, otherwise it runs on the next tick.
        if (delay) {
            intDelay = 20;
        }

        plugin.debugMessage("§aStarting " + player.getName() + "'s Board Update Timer");
        BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, () -> updateScoreboard(player), intDelay, 20);
        plugin.debugMessage(player.getName() + "'s Board TaskID: " + task.getTaskId());
        // The task is stored so that a later addToSBLoop or removeFromSBLoop can cancel it.
        sbPlayer.setScoreboardTask(task);
    }

    public void removeFromSBLoop(SBPlayer sbPlayer) {
        if (sbPlayer == null) {
            return;
        }

        // Bukkit.getPlayer returns null for offline players, so their task and board are left
        // untouched.
        Player player = Bukkit.getPlayer(sbPlayer.getUuid());

        if (player == null) {
            return;
        }

        if (sbPlayer.getScoreboardTask() != null) {
            sbPlayer.getScoreboardTask().cancel();
            // Clearing the reference lets the null check in onWorldChangeEvent start a fresh loop
            // later.
            sbPlayer.setScoreboardTask(null);
        }

        if (player.isOnline()) {
            if (sbPlayer.getScoreboard() != null) {
                sbPlayer.getScoreboard().delete();
                sbPlayer.setScoreboard(null);
            } else {
                // With no stored board, a temporary FastBoard is created and deleted at once.
                FastBoard scoreboard = new FastBoard(player);
                scoreboard.delete();
            }
        }
    }
}
