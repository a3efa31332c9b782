// Stand-in for PlaceholderAPI: replaces the one placeholder %player_name%.
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.OfflinePlayer;

public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(OfflinePlayer player, String text) {
        // With a null player this stub returns the text unchanged, whereas PlaceholderAPI still
        // passes it to its expansions.
        return player == null ? text : text.replace("%player_name%", player.getName());
    }

    public static List<String> setPlaceholders(OfflinePlayer player, List<String> text) {
        List<String> replaced = new ArrayList<>();
        for (String line : text) {
            replaced.add(setPlaceholders(player, line));
        }
        return replaced;
    }
}
