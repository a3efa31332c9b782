/*
 * Lets other code read and change a player's kills, deaths and streak, and save them, by looking
 * up the SBPlayer the plugin holds for the player's UUID. Each method does its own lookup, so any
 * change is made directly on the held object.
 */
package me.belrenex.statssb.api;

import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.data.SBPlayer;

import org.bukkit.entity.Player;

public class StatsSBAPI {

    private StatsSB plugin;

    /**
     * Kept private so an instance always has a plugin to look players up in.
     */
    private StatsSBAPI() {
    }

    public StatsSBAPI(StatsSB plugin) { this.plugin = plugin; }

    public int getKills(Player player) {
        SBPlayer sbPlayer = plugin.getSBPlayer(player.getUniqueId());

        // When no record is held, this returns 0, which callers cannot tell apart from a real
        // count of zero.
        if (sbPlayer == null) {
            return 0;
        }

        return sbPlayer.getKills();
    }

    public boolean setKills(Player player, int amount) {
        SBPlayer sbPlayer = plugin.getSBPlayer(player.getUniqueId());

        // The boolean reports whether a held record was found and changed.
        if (sbPlayer == null) {
            return false;
        } else {
            sbPlayer.setKills(amount);
            return true;
        }
    }

    public int getDeaths(Player player) {
        SBPlayer sbPlayer = plugin.getSBPlayer(player.getUniqueId());

        if (sbPlayer == null) {
            return 0;
        }

        return sbPlayer.getDeaths();
    }

    public boolean setDeaths(Player player, int amount) {
        SBPlayer sbPlayer = plugin.getSBPlayer(player.getUniqueId());

        if (sbPlayer == null) {
            return false;
        } else {
            sbPlayer.setDeaths(amount);
            return true;
        }
    }

    public int getStreak(Player player) {
        SBPlayer sbPlayer = plugin.getSBPlayer(player.getUniqueId());

        if (sbPlayer == null) {
            return 0;
        }

        return sbPlayer.getStreak();
    }

    public boolean savePlayer(Player player) {
        SBPlayer sbPlayer = plugin.getSBPlayer(player.getUniqueId());

        if (sbPlayer == null) {
            return false;
        } else {
            sbPlayer.save(true);
            return true;
        }
    }

}
