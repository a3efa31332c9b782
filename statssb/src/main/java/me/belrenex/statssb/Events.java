/*
 * Keeps the scoreboard loop and player stats in step with the config as players join, quit, change
 * world and die. Join fetches or creates the player's record, saves the name, adds the player to
 * the player maps and, if scoreboards are on, applies the toggle and world rules before adding the
 * player to the loop. Quit and world changes remove players from the loop or add them back by the
 * enabled-world list. Deaths pass through the stat manager, which falls back to the last hitter
 * when there is no direct killer.
 */
package me.belrenex.statssb;

import java.util.List;

import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.utils.PlayerStatManager;
import me.belrenex.statssb.utils.Utilities;
import me.belrenex.statssb.utils.files.ConfigFile;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener {

    private StatsSB plugin;

    public Events(StatsSB plugin) {
        this.plugin = plugin;
        // Registering here means constructing an instance is enough to start receiving events;
        // each extra instance would register its handlers again.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * HIGHEST priority makes Bukkit call this after join handlers of lower priority.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(PlayerJoinEvent playerJoinEvent) {
        Player player = playerJoinEvent.getPlayer();
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();
        // A record is created if none exists, so later steps here use it without a null check.
        SBPlayer sbPlayer = plugin.getPlayerHolder().getOrInsert(player.getUniqueId());

        plugin.debugMessage("§aPlayer Join. §bName: " + playerJoinEvent.getPlayer().getName());
        plugin.debugMessage("§aSBPlayer UUID:  §bName: " + sbPlayer.getUuid());

        if (player.hasPermission("statssb.admin")) {
            if (plugin.isNeedsUpdate()) {
                if (plugin.getFileUtil().getConfigFile().isUpdateChecking()) {
                    player.sendMessage(ChatColor.AQUA + "Stats Scoreboard Update available.");
                    player.sendMessage(ChatColor.AQUA + "https://www.spigotmc.org/resources/stats-scoreboard.43424/");
                }
            }
        }

        sbPlayer.setName(player.getName());
        // The name is saved even when scoreboards are off, because the early return comes after
        // it.
        sbPlayer.save(true);

        Utilities.addToPlayerMaps(plugin,sbPlayer);

        if (!configFile.isScoreboardEnabled()) {
            return;
        }

        // With reset-on-join set, any toggle the player chose earlier is overwritten by the
        // configured default at every join.
        if (configFile.isResetScoreboardToggleOnJoin()) {
            sbPlayer.setScoreboardToggle(configFile.isScoreboardToggledByDefault());
        }

        // Only an unlisted world sets the flag false; a listed world leaves the stored flag as it
        // was.
        if (configFile.isDisableCertainWorlds()) {
            List<String> enabledWorlds = configFile.getEnabledWorlds();
            if (!Utilities.containsString(player.getWorld().getName(), enabledWorlds)) {
                sbPlayer.setScoreboardEnabled(false);
            }
        }

        // The player is added even when the enabled flag was just set false above.
        plugin.getScoreboardManager().addToSBLoop(sbPlayer, true);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent playerQuitEvent) {
        plugin.debugMessage("§aPlayer Quit. §bName: " + playerQuitEvent.getPlayer().getName());
        SBPlayer sbPlayer = plugin.getSBPlayer(playerQuitEvent.getPlayer().getUniqueId());
        plugin.getScoreboardManager().removeFromSBLoop(sbPlayer);
    }

    @EventHandler
    public void onWorldChangeEvent(PlayerChangedWorldEvent playerChangedWorldEvent) {
        Player player = playerChangedWorldEvent.getPlayer();
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();
        plugin.debugMessage("§aPlayer Changed World. §bName: " + player.getName());
        plugin.debugMessage("§aWorld Names: §bFrom: " + playerChangedWorldEvent.getFrom().getName() + " §bTo: " + player.getWorld().getName());
        plugin.debugMessage("§aEnabled Worlds: " + configFile.getEnabledWorlds().toString());
        ScoreboardManager scoreboardManager = plugin.getScoreboardManager();

        // Without world restrictions nothing happens here, not even the global scoreboard check
        // below.
        if (!configFile.isDisableCertainWorlds()) {
            return;
        }

        SBPlayer sbPlayer = plugin.getSBPlayer(player.getUniqueId());
        if (sbPlayer == null) {
            return;
        }

        // With scoreboards off globally, any world change removes the player from the loop.
        if (!configFile.isScoreboardEnabled()) {
            scoreboardManager.removeFromSBLoop(sbPlayer);
            return;
        }

        if (!Utilities.containsString(player.getWorld().getName(), configFile.getEnabledWorlds())) {
            scoreboardManager.removeFromSBLoop(sbPlayer);
            return;
        }

        // Entering a listed world undoes the false that join sets when the player joined in an
        // unlisted world.
        sbPlayer.setScoreboardEnabled(true);

        // A null task is treated as not in the loop, so a player already in the loop is not added
        // twice.
        if (sbPlayer.getScoreboardTask() == null) {
            plugin.debugMessage("§aAdding " + player.getName() + " To Scoreboard User");
            scoreboardManager.addToSBLoop(sbPlayer, true);
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent playerDeathEvent) {
        try {

            if (playerDeathEvent.getEntity() == null) {
                return;
            }

            Player playerVictim = playerDeathEvent.getEntity();
            SBPlayer victim = plugin.getPlayerHolder().getOrNull(playerVictim.getUniqueId());
            ConfigFile configFile = plugin.getFileUtil().getConfigFile();

            // Deaths in unlisted worlds are not counted at all while world restrictions are on.
            if (configFile.isDisableCertainWorlds()) {
                if (!Utilities.containsString(playerVictim.getWorld().getName(), configFile.getEnabledWorlds())) {
                    return;
                }
            }

            PlayerStatManager statManager = plugin.getPlayerStatManager();

            // With no direct killer, a recorded last hitter gets the blame: the victim gains one
            // death against it and it gains one kill.
            if (playerVictim.getKiller() == null) {
                if (victim.getLastHitter() != null) {
                    SBPlayer killer = victim.getLastHitter();
                    statManager.addPlayerDeathsAsync(victim, killer, 1);

                    // A player who was its own last hitter gets only the death, and the last
                    // hitter stays set.
                    if (victim == killer) return;

                    statManager.addPlayerKillAsync(killer, 1);
                    // Cleared so a later death with no hitter is not credited to this player
                    // again.
                    victim.setLastHitter(null);
                    return;
                }

                // No killer and no last hitter: the victim is passed as its own killer, so only a
                // death is counted.
                statManager.addPlayerDeathsAsync(victim, victim, 1);

                return;
            }

            // On this path the last hitter is neither used nor cleared.
            SBPlayer killer = plugin.getSBPlayer(playerVictim.getKiller().getUniqueId());

            statManager.addPlayerDeathsAsync(victim, killer, 1);

            if (victim == killer) return;
            statManager.addPlayerKillAsync(killer, 1);

        } catch (Exception ex) {
            // Any exception, such as from a player with no record, is logged here and does not
            // reach the event system.
            Utilities.errorMessage(ex, "Error#EVN133 - Couldn't save info count to data.");
        }
    }

}
