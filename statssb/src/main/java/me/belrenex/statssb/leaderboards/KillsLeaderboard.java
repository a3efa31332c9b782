/*
 * Ranks players by kill count and shows the top of that ranking to a player in chat. boardMath
 * fills the map with each stored player's kills, sorts it through Utilities.sortItems, and stores
 * each position as that player's kills rank before saving storage. The constructor runs it once,
 * and it must run again for later changes to appear. sendMessage walks the configured message
 * lines and replaces the %players% line with formatted entries.
 */
package me.belrenex.statssb.leaderboards;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;
import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.utils.Utilities;
import me.belrenex.statssb.utils.files.ConfigFile;

import org.bukkit.entity.Player;

public class KillsLeaderboard {
    private StatsSB plugin;
    /**
     * Insertion-ordered, so after sorting its key order is the rank order. It is never cleared, so
     * put only refreshes the value of a key already present.
     */
    private Map<SBPlayer, Integer> killsPlayerMap = new LinkedHashMap<>();

    public KillsLeaderboard(StatsSB plugin) {
        this.plugin = plugin;
        boardMath();
    }

    public void boardMath() {
        Set<UUID> playerUUIDs = plugin.getPlayerHolder().getAllUUIDs();

        for (UUID uuid : playerUUIDs) {
            SBPlayer sbPlayer = plugin.getSBPlayer(uuid);
            killsPlayerMap.put(sbPlayer, sbPlayer.getKills());
        }
        killsPlayerMap = Utilities.sortItems(new LinkedHashMap<>(killsPlayerMap));
        // The first key in the sorted order gets rank 1, and equal kill counts still receive
        // distinct ranks.
        int rank = 1;
        for (SBPlayer entry : killsPlayerMap.keySet()) {
            entry.setKillsRank(rank);
            rank++;
        }
        plugin.getPlayerHolder().save();
    }

    public void sendMessage(Player player) {
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();
        Map<SBPlayer, Integer> playerMap = new LinkedHashMap<>(killsPlayerMap);
        int showAmount = 10;
        int size = configFile.getLeaderboardMessage().size();
        List<String> stringList = configFile.getLeaderboardMessage();
        String title = configFile.getLeaderboardKillsTitle();

        // showAmount caps the list at ten, or at the player count if fewer. With no players, the
        // marker line yields no player lines.
        if (playerMap.size() < showAmount) {
            showAmount = playerMap.size();
        }
        if (plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            stringList = PlaceholderAPI.setPlaceholders(player, stringList);
        }
        int count = 1;
        // Example: with fifteen players and a message of only [%players%], size is 1. Ten player
        // lines are sent, i becomes 1, and the loop breaks, so nothing else is sent.
        for (int i = 0; i < size; i++) {
            if (stringList.get(i).contains("%players%")) {
                for (Map.Entry<SBPlayer, Integer> entry : playerMap.entrySet()) {
                    String format = configFile.getLeaderboardPlayerFormat();
                    player.sendMessage(format.replace("&", "§")
                            .replace("%rank%", entry.getKey().getKillsRank() + "")
                            .replace("%player%", entry.getKey().getName())
                            .replace("%amount%", entry.getKey().getKills() + plural(entry.getKey().getKills())));

                    if (count >= showAmount) {
                        break;
                    }
                    count++;
                }
                i++;
                if (i >= size) {
                    break;
                }
            }
            player.sendMessage(stringList.get(i).replace("&", "§").replace("%title%", title));
        }
    }

    /**
     * Gives "1 kill" but "0 kills" and "3 kills".
     */
    public String plural(int value) {
        if (value == 1) {
            return " kill";
        } else {
            return " kills";
        }
    }

    public StatsSB getPlugin() {
        return plugin;
    }

    public Map<SBPlayer, Integer> getKillsPlayerMap() {
        return killsPlayerMap;
    }

    public void setPlugin(StatsSB plugin) {
        this.plugin = plugin;
    }

    public void setKillsPlayerMap(Map<SBPlayer, Integer> killsPlayerMap) {
        this.killsPlayerMap = killsPlayerMap;
    }
}
