/*
 * Ranks players by death count and prints a configurable leaderboard. boardMath copies each stored
 * player's deaths into the map, orders it with Utilities.sortItems, and writes ranks 1, 2, 3 and
 * so on in that order before saving storage. The constructor runs it once, and it must run again
 * for later changes to appear. sendMessage reads this map and each player's stored rank, expanding
 * one marker line into up to ten player lines.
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

public class DeathsLeaderboard {
    private StatsSB plugin;
    /**
     * The map is not cleared between runs, so put only replaces the value for a key that is
     * already present.
     */
    private Map<SBPlayer, Integer> deathsPlayerMap = new LinkedHashMap<>();

    public DeathsLeaderboard(StatsSB plugin) {
        this.plugin = plugin;
        boardMath();
    }

    public void boardMath() {
        Set<UUID> playerUUIDs = plugin.getPlayerHolder().getAllUUIDs();

        for (UUID uuid : playerUUIDs) {
            SBPlayer sbPlayer = plugin.getSBPlayer(uuid);
            deathsPlayerMap.put(sbPlayer, sbPlayer.getDeaths());
        }
        deathsPlayerMap = Utilities.sortItems(new LinkedHashMap<>(deathsPlayerMap));
        // Ranks follow the sorted map's iteration order, starting at 1, with no shared rank for
        // equal counts.
        int rank = 1;
        for (SBPlayer entry : deathsPlayerMap.keySet()) {
            entry.setDeathsRank(rank);
            rank++;
        }
        plugin.getPlayerHolder().save();
    }

    public void sendMessage(Player player) {
        ConfigFile configFile = plugin.getFileUtil().getConfigFile();
        Map<SBPlayer, Integer> playerMap = new LinkedHashMap<>(deathsPlayerMap);
        int showAmount = 10;
        int size = configFile.getLeaderboardMessage().size();
        List<String> stringList = configFile.getLeaderboardMessage();
        String title = configFile.getLeaderboardDeathsTitle();

        if (playerMap.size() < showAmount) {
            showAmount = playerMap.size();
        }
        if (plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            stringList = PlaceholderAPI.setPlaceholders(player, stringList);
        }
        int count = 1;
        // Example: with lines [header, %players%, footer] and four players, showAmount is 4. The
        // header is sent, the marker line prints four player lines and is skipped itself by i++,
        // and then the footer is sent. A marker on the last line ends the loop.
        for (int i = 0; i < size; i++) {
            if (stringList.get(i).contains("%players%")) {
                for (Map.Entry<SBPlayer, Integer> entry : playerMap.entrySet()) {
                    String format = configFile.getLeaderboardPlayerFormat();
                    player.sendMessage(format.replace("&", "§")
                            .replace("%rank%", entry.getKey().getDeathsRank() + "")
                            .replace("%player%", entry.getKey().getName())
                            .replace("%amount%", entry.getKey().getDeaths() + plural(entry.getKey().getDeaths())));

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
     * Gives "1 death" but "0 deaths" and "2 deaths".
     */
    private String plural(int value) {
        if (value == 1) {
            return " death";
        } else {
            return " deaths";
        }
    }

    public StatsSB getPlugin() {
        return plugin;
    }

    public Map<SBPlayer, Integer> getDeathsPlayerMap() {
        return deathsPlayerMap;
    }

    public void setPlugin(StatsSB plugin) {
        this.plugin = plugin;
    }

    public void setDeathsPlayerMap(Map<SBPlayer, Integer> deathsPlayerMap) {
        this.deathsPlayerMap = deathsPlayerMap;
    }
}
