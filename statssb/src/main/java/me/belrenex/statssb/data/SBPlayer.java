/*
 * Holds one player's stats as a SqlModel row. getColumns and getValues give column names and
 * values in the same order, and load reads a result row back by those names. Counts change through
 * setType or the add and set methods. The scoreboard, its task and the last hitter are in no
 * column, so they exist only in memory.
 */
package me.belrenex.statssb.data;

import com.oop.datamodule.commonsql.storage.SqlModel;

import fr.mrmicky.fastboard.FastBoard;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.scheduler.BukkitTask;

/**
 * One player's stats, stored as a row of the "stats" table keyed by UUID. The scoreboard fields
 * and the last hitter live only while the server runs.
 */
public class SBPlayer extends SqlModel {
    private UUID uuid;
    private String name;
    private int kills;
    private int deaths;
    private int streak;
    /**
     * The ranks are stored with the counts, but nothing in this class computes them.
     */
    private int killsRank;
    private int deathsRank;
    /**
     * scoreboardToggle is a stored column and starts true for a new player. scoreboardEnabled
     * below is not stored.
     */
    private boolean scoreboardToggle = true;

    private boolean scoreboardEnabled = true;
    private FastBoard scoreboard;
    private BukkitTask scoreboardTask;
    private SBPlayer lastHitter;

    /**
     * Used by the storage for rows it reads.
     */
    private SBPlayer() {
    }

    /**
     * Only the UUID is set here. The name stays null and every count is zero until set or loaded.
     */
    public SBPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public SBPlayer(UUID uuid, String name, int kills, int deaths, int streak) {
        this.uuid = uuid;
        this.name = name;
        this.kills = kills;
        this.deaths = deaths;
        this.streak = streak;
    }

    @Override
    public String[] getColumns() {
        // The order must match getValues position by position, and each name is also read back by
        // load.
        return new String[]{"uuid", "name", "kills", "deaths", "streak", "killsRank", "deathsRank", "scoreboardToggle"};
    }

    @Override
    public Object[] getValues() {
        // The UUID is written as its string form, and a null uuid is written as null. load parses
        // the string with UUID.fromString, so it expects a non-null uuid column.
        return new Object[]{uuid == null ? null : uuid.toString(), name, kills, deaths, streak, killsRank, deathsRank, scoreboardToggle};
    }

    @Override
    public void load(ResultSet row) throws SQLException {
        // Columns are read by name, so their position in the row does not matter.
        uuid = UUID.fromString(row.getString("uuid"));
        name = row.getString("name");
        kills = row.getInt("kills");
        deaths = row.getInt("deaths");
        streak = row.getInt("streak");
        killsRank = row.getInt("killsRank");
        deathsRank = row.getInt("deathsRank");
        scoreboardToggle = row.getBoolean("scoreboardToggle");
    }

    public String replaceCommonPlaceholders(String string) {
        // String.valueOf turns a null name into the text "null" rather than throwing.
        return string.replace("%player%", String.valueOf(name))
                .replace("%kills%", Integer.toString(kills))
                .replace("%deaths%", Integer.toString(deaths))
                .replace("%streak%", Integer.toString(streak));
    }

    /**
     * The stat named "kills" or "deaths".
     */
    public int getType(String type) {
        // Only the exact lowercase names match, and any other name throws, so "Kills" fails. The
        // set subcommand lower-cases its argument before calling this.
        switch (type) {
            case "kills":
                return kills;
            case "deaths":
                return deaths;
            default:
                throw new IllegalArgumentException("Not a stat: " + type);
        }
    }

    public void setType(String type, int amount) {
        // The stat is replaced, not added to. For example, setType("deaths", 4) leaves deaths at 4
        // whatever it held before.
        switch (type) {
            case "kills":
                kills = amount;
                break;
            case "deaths":
                deaths = amount;
                break;
            default:
                throw new IllegalArgumentException("Not a stat: " + type);
        }
    }

    public void addKills(int amount) {
        // A negative amount lowers the count, and no floor at zero is applied here.
        kills += amount;
    }

    public void addDeaths(int amount) {
        deaths += amount;
    }

    public void addStreak(int amount) {
        streak += amount;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKills() {
        return kills;
    }

    public void setKills(int kills) {
        this.kills = kills;
    }

    public int getDeaths() {
        return deaths;
    }

    public void setDeaths(int deaths) {
        this.deaths = deaths;
    }

    public int getStreak() {
        return streak;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public int getKillsRank() {
        return killsRank;
    }

    public void setKillsRank(int killsRank) {
        this.killsRank = killsRank;
    }

    public int getDeathsRank() {
        return deathsRank;
    }

    public void setDeathsRank(int deathsRank) {
        this.deathsRank = deathsRank;
    }

    public boolean isScoreboardToggle() {
        return scoreboardToggle;
    }

    public void setScoreboardToggle(boolean scoreboardToggle) {
        this.scoreboardToggle = scoreboardToggle;
    }

    public boolean isScoreboardEnabled() {
        return scoreboardEnabled;
    }

    public void setScoreboardEnabled(boolean scoreboardEnabled) {
        this.scoreboardEnabled = scoreboardEnabled;
    }

    public FastBoard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(FastBoard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public BukkitTask getScoreboardTask() {
        return scoreboardTask;
    }

    public void setScoreboardTask(BukkitTask scoreboardTask) {
        this.scoreboardTask = scoreboardTask;
    }

    public SBPlayer getLastHitter() {
        return lastHitter;
    }

    public void setLastHitter(SBPlayer lastHitter) {
        this.lastHitter = lastHitter;
    }
}
