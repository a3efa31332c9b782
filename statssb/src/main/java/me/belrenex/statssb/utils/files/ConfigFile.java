/*
 * Holds a snapshot of the plugin's settings. The constructor reads every option once from the
 * given FileConfiguration into typed fields, and passes display text through the replace helpers
 * so callers get strings ready to send. Getters return the stored values and lists as they are.
 * Setters overwrite only the in-memory field, so neither getters nor setters change the
 * configuration object or the file on disk. Nothing is re-read after construction, so edits to the
 * config only show up through a new instance or the setters.
 */
package me.belrenex.statssb.utils.files;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.utils.Utilities;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigFile {
    /**
     * plugin, configFile and config are stored as given and used only by their own getters and
     * setters; every setting below is copied out of config in the constructor.
     */
    private StatsSB plugin;
    private File configFile;
    private FileConfiguration config;

    private boolean updateChecking;

    /**
     * Both come from MainOptions. enabledWorlds is read with getStringList, so a missing key gives
     * an empty list rather than null.
     */
    private boolean disableCertainWorlds;
    private List<String> enabledWorlds;

    private boolean trackKillStreaks;

    private boolean scoreboardEnabled;
    private boolean scoreboardToggledByDefault;
    private boolean resetScoreboardToggleOnJoin;
    /**
     * The toggle messages, like the other single strings, go through replace(String), which
     * converts colour codes but does not expand %blank-N% placeholders.
     */
    private String scoreboardToggleOn;
    private String scoreboardToggleOff;

    /**
     * Stored raw, without replace, so the timezone and format text reach callers exactly as
     * written under Scoreboard.dateTimeZone and Scoreboard.dateFormat.
     */
    private String dateTimeZone;
    private String dateFormat;

    private boolean economyEnabled;

    private String scoreboardTitle;
    /**
     * The layout is built by replace(List), so each line has %blank-N% expanded and colour codes
     * converted; a missing key gives an empty list.
     */
    private List<String> scoreboardLayout;

    private boolean statsCommandEnabled;
    private boolean statsCommandEnablePermission;
    private String statsCommandNoPermission;
    private List<String> statsCommandMessage;

    /**
     * These connection settings are read from the lowercase "database" section rather than from
     * the root. port comes from getInt, so it is 0 when the key is absent.
     */
    private String type;
    private String databaseName;
    private String hostname;
    private int port;
    private String username;
    private String password;

    /**
     * The leaderboard and hologram counts come from getInt, so a missing or non-numeric value
     * yields 0; nothing here checks the range.
     */
    private int leaderboardNumberOfPlayers;
    private String leaderboardPlayerFormat;
    private String leaderboardKillsTitle;
    private String leaderboardDeathsTitle;
    private List<String> leaderboardMessage;

    private int hologramNumberOfPlayers;
    private String hologramKillsTitle;
    private String hologramDeathsTitle;
    private String hologramPlayerFormat;



    /**
     * Reads all settings in one pass. On an absent key, getBoolean returns false, getInt returns 0
     * and getStringList returns an empty list, so most missing options fall back silently instead
     * of failing. The database section below is the exception.
     */
    public ConfigFile(StatsSB plugin, File configFile, FileConfiguration config) {
        this.plugin = plugin;
        this.configFile = configFile;
        this.config = config;

        this.updateChecking = config.getBoolean("MainOptions.updateChecker");
        this.disableCertainWorlds = config.getBoolean("MainOptions.disableCertainWorldStats");
        this.enabledWorlds = config.getStringList("MainOptions.enabledWorlds");
        this.trackKillStreaks = config.getBoolean("MainOptions.KillStreaks.enabled");
        this.scoreboardEnabled = config.getBoolean("Scoreboard.enabled");
        this.scoreboardToggledByDefault = config.getBoolean("Scoreboard.toggledByDefault");
        this.scoreboardToggleOn = replace(config.getString("Scoreboard.toggleSBMessageOn"));
        this.resetScoreboardToggleOnJoin = config.getBoolean("Scoreboard.resetScoreboardToggleOnJoin");
        this.scoreboardToggleOff = replace(config.getString("Scoreboard.toggleSBMessageOff"));
        this.dateTimeZone = config.getString("Scoreboard.dateTimeZone");
        this.dateFormat = config.getString("Scoreboard.dateFormat");
        this.economyEnabled = config.getBoolean("Scoreboard.Economy.enabled");
        this.scoreboardTitle = replace(config.getString("Scoreboard.title"));
        // Uses the list overload, so unlike the title on the previous line, layout lines get
        // %blank-N% expansion.
        this.scoreboardLayout = replace(config.getStringList("Scoreboard.layout"));
        this.statsCommandEnabled = config.getBoolean("StatsCommand.enabled");
        this.statsCommandEnablePermission = config.getBoolean("StatsCommand.enable-permission");
        this.statsCommandNoPermission = replace(config.getString("StatsCommand.no-permission-message"));
        this.statsCommandMessage = replace(config.getStringList("StatsCommand.message"));

        // getConfigurationSection returns null when "database" is absent. The next line would then
        // throw a NullPointerException and construction fails, so this section must exist.
        ConfigurationSection databaseSection = config.getConfigurationSection("database");
        this.type = databaseSection.getString("type");
        this.databaseName = databaseSection.getString("database");
        this.hostname = databaseSection.getString("hostname");
        this.port = databaseSection.getInt("port");
        this.username = databaseSection.getString("username");
        this.password = databaseSection.getString("password");

        this.leaderboardNumberOfPlayers = config.getInt("Leaderboard.number-of-players-to-show");
        this.leaderboardPlayerFormat = replace(config.getString("Leaderboard.playerFormat"));
        this.leaderboardKillsTitle = replace(config.getString("Leaderboard.killsTitle"));
        this.leaderboardDeathsTitle = replace(config.getString("Leaderboard.deathsTitle"));
        this.leaderboardMessage = replace(config.getStringList("Leaderboard.message"));

        this.hologramNumberOfPlayers = config.getInt("Holograms.number-of-players-to-show");
        this.hologramKillsTitle = replace(config.getString("Holograms.killsTitle"));
        this.hologramDeathsTitle = replace(config.getString("Holograms.deathsTitle"));
        this.hologramPlayerFormat = replace(config.getString("Holograms.playerFormat"));

    }

    /**
     * Builds a new list and leaves the input untouched. Each line has %blank-1% to %blank-6%
     * swapped for reset sequences and then goes through Utilities.replaceColorCodes. For example,
     * a layout line "%blank-4%" becomes ChatColor.RESET followed by two spaces. An empty input
     * list yields an empty result.
     */
    private List<String> replace(List<String> list) {
        List<String> replaced = new ArrayList<>();
        for (String s : list) {
            // %blank-N% placeholders become distinct reset/space sequences so blank lines stay unique
            s = s.replace("%blank-1%", ChatColor.RESET.toString())
                    .replace("%blank-2%", ChatColor.RESET.toString() + ChatColor.RESET)
                    .replace("%blank-3%", ChatColor.RESET.toString() + " ")
                    .replace("%blank-4%", ChatColor.RESET.toString() + "  ")
                    .replace("%blank-5%", ChatColor.RESET.toString() + "   ")
                    .replace("%blank-6%", ChatColor.RESET.toString() + "    ");

            // Colour conversion runs after the blank expansion, on the already substituted line.
            replaced.add(Utilities.replaceColorCodes(s));
        }


        return replaced;
    }

    /**
     * Single-line variant that applies only Utilities.replaceColorCodes, so a %blank-N% token in a
     * title or message stays as literal text.
     */
    private String replace(String s) {
        return Utilities.replaceColorCodes(s);
    }

    public StatsSB getPlugin() {
        return plugin;
    }

    public File getConfigFile() {
        return configFile;
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public boolean isUpdateChecking() {
        return updateChecking;
    }

    public boolean isDisableCertainWorlds() {
        return disableCertainWorlds;
    }

    /**
     * Like the other list getters, returns the stored list itself, so a caller that changes it
     * changes what later calls see.
     */
    public List<String> getEnabledWorlds() {
        return enabledWorlds;
    }

    public boolean isTrackKillStreaks() {
        return trackKillStreaks;
    }

    public boolean isScoreboardEnabled() {
        return scoreboardEnabled;
    }

    public boolean isScoreboardToggledByDefault() {
        return scoreboardToggledByDefault;
    }

    public boolean isResetScoreboardToggleOnJoin() {
        return resetScoreboardToggleOnJoin;
    }

    public String getScoreboardToggleOn() {
        return scoreboardToggleOn;
    }

    public String getScoreboardToggleOff() {
        return scoreboardToggleOff;
    }

    public String getDateTimeZone() {
        return dateTimeZone;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public boolean isEconomyEnabled() {
        return economyEnabled;
    }

    public String getScoreboardTitle() {
        return scoreboardTitle;
    }

    public List<String> getScoreboardLayout() {
        return scoreboardLayout;
    }

    public boolean isStatsCommandEnabled() {
        return statsCommandEnabled;
    }

    public boolean isStatsCommandEnablePermission() {
        return statsCommandEnablePermission;
    }

    public String getStatsCommandNoPermission() {
        return statsCommandNoPermission;
    }

    public List<String> getStatsCommandMessage() {
        return statsCommandMessage;
    }

    public String getType() {
        return type;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getHostname() {
        return hostname;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getLeaderboardNumberOfPlayers() {
        return leaderboardNumberOfPlayers;
    }

    public String getLeaderboardPlayerFormat() {
        return leaderboardPlayerFormat;
    }

    public String getLeaderboardKillsTitle() {
        return leaderboardKillsTitle;
    }

    public String getLeaderboardDeathsTitle() {
        return leaderboardDeathsTitle;
    }

    public List<String> getLeaderboardMessage() {
        return leaderboardMessage;
    }

    public int getHologramNumberOfPlayers() {
        return hologramNumberOfPlayers;
    }

    public String getHologramKillsTitle() {
        return hologramKillsTitle;
    }

    public String getHologramDeathsTitle() {
        return hologramDeathsTitle;
    }

    public String getHologramPlayerFormat() {
        return hologramPlayerFormat;
    }

    /**
     * Each setter below replaces only its in-memory field; none writes to config or saves
     * configFile.
     */
    public void setPlugin(StatsSB plugin) {
        this.plugin = plugin;
    }

    public void setConfigFile(File configFile) {
        this.configFile = configFile;
    }

    /**
     * Swapping the configuration here leaves every derived field as it was read from the previous
     * one; a new ConfigFile is needed to re-read them.
     */
    public void setConfig(FileConfiguration config) {
        this.config = config;
    }

    public void setUpdateChecking(boolean updateChecking) {
        this.updateChecking = updateChecking;
    }

    public void setDisableCertainWorlds(boolean disableCertainWorlds) {
        this.disableCertainWorlds = disableCertainWorlds;
    }

    public void setEnabledWorlds(List<String> enabledWorlds) {
        this.enabledWorlds = enabledWorlds;
    }

    public void setTrackKillStreaks(boolean trackKillStreaks) {
        this.trackKillStreaks = trackKillStreaks;
    }

    public void setScoreboardEnabled(boolean scoreboardEnabled) {
        this.scoreboardEnabled = scoreboardEnabled;
    }

    public void setScoreboardToggledByDefault(boolean scoreboardToggledByDefault) {
        this.scoreboardToggledByDefault = scoreboardToggledByDefault;
    }

    public void setResetScoreboardToggleOnJoin(boolean resetScoreboardToggleOnJoin) {
        this.resetScoreboardToggleOnJoin = resetScoreboardToggleOnJoin;
    }

    public void setScoreboardToggleOn(String scoreboardToggleOn) {
        this.scoreboardToggleOn = scoreboardToggleOn;
    }

    public void setScoreboardToggleOff(String scoreboardToggleOff) {
        this.scoreboardToggleOff = scoreboardToggleOff;
    }

    public void setDateTimeZone(String dateTimeZone) {
        this.dateTimeZone = dateTimeZone;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setEconomyEnabled(boolean economyEnabled) {
        this.economyEnabled = economyEnabled;
    }

    public void setScoreboardTitle(String scoreboardTitle) {
        this.scoreboardTitle = scoreboardTitle;
    }

    /**
     * Stored as given, bypassing replace(List). Callers who want the form the constructor produces
     * must pass lines that are already expanded and colour-converted.
     */
    public void setScoreboardLayout(List<String> scoreboardLayout) {
        this.scoreboardLayout = scoreboardLayout;
    }

    public void setStatsCommandEnabled(boolean statsCommandEnabled) {
        this.statsCommandEnabled = statsCommandEnabled;
    }

    public void setStatsCommandEnablePermission(boolean statsCommandEnablePermission) {
        this.statsCommandEnablePermission = statsCommandEnablePermission;
    }

    public void setStatsCommandNoPermission(String statsCommandNoPermission) {
        this.statsCommandNoPermission = statsCommandNoPermission;
    }

    public void setStatsCommandMessage(List<String> statsCommandMessage) {
        this.statsCommandMessage = statsCommandMessage;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLeaderboardNumberOfPlayers(int leaderboardNumberOfPlayers) {
        this.leaderboardNumberOfPlayers = leaderboardNumberOfPlayers;
    }

    public void setLeaderboardPlayerFormat(String leaderboardPlayerFormat) {
        this.leaderboardPlayerFormat = leaderboardPlayerFormat;
    }

    public void setLeaderboardKillsTitle(String leaderboardKillsTitle) {
        this.leaderboardKillsTitle = leaderboardKillsTitle;
    }

    public void setLeaderboardDeathsTitle(String leaderboardDeathsTitle) {
        this.leaderboardDeathsTitle = leaderboardDeathsTitle;
    }

    public void setLeaderboardMessage(List<String> leaderboardMessage) {
        this.leaderboardMessage = leaderboardMessage;
    }

    public void setHologramNumberOfPlayers(int hologramNumberOfPlayers) {
        this.hologramNumberOfPlayers = hologramNumberOfPlayers;
    }

    public void setHologramKillsTitle(String hologramKillsTitle) {
        this.hologramKillsTitle = hologramKillsTitle;
    }

    public void setHologramDeathsTitle(String hologramDeathsTitle) {
        this.hologramDeathsTitle = hologramDeathsTitle;
    }

    public void setHologramPlayerFormat(String hologramPlayerFormat) {
        this.hologramPlayerFormat = hologramPlayerFormat;
    }

}
