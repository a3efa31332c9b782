/*
 * Main plugin class: it loads config and player storage, registers listeners and commands, and
 * builds the kills and deaths leaderboards. onEnable runs these steps in a fixed order. The
 * PlayerHolder must exist before the leaderboards are built, and the leaderboards are computed on
 * a background thread before holograms are set up on the main thread. The static instance and API,
 * the player holder, the managers and the leaderboards are shared state that other parts reach
 * through the getters. onReload applies the scoreboard config to online players, and onEnable
 * calls it when players are already online at that point.
 */
package me.belrenex.statssb;

import com.oop.datamodule.api.StorageInitializer;
import com.oop.datamodule.commonsql.database.SqlCredential;
import com.oop.datamodule.mysql.MySQLCredential;
import com.oop.datamodule.sqlite.SQLiteCredential;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import me.belrenex.statssb.api.StatsSBAPI;
import me.belrenex.statssb.commands.CommandManager;
import me.belrenex.statssb.commands.Subcommand;
import me.belrenex.statssb.commands.lb.DLBBaseCommand;
import me.belrenex.statssb.commands.lb.LBBaseCommand;
import me.belrenex.statssb.commands.sb.SBAddSubcommand;
import me.belrenex.statssb.commands.sb.SBBaseCommand;
import me.belrenex.statssb.commands.sb.SBDisplaysSubcommand;
import me.belrenex.statssb.commands.sb.SBHelpSubcommand;
import me.belrenex.statssb.commands.sb.SBHologramSubcommand;
import me.belrenex.statssb.commands.sb.SBReloadSubcommand;
import me.belrenex.statssb.commands.sb.SBRemoveSubcommand;
import me.belrenex.statssb.commands.sb.SBSetSubcommand;
import me.belrenex.statssb.commands.stats.StatsBaseCommand;
import me.belrenex.statssb.commands.stats.StatsPlayerSubcommand;
import me.belrenex.statssb.commands.tsb.TSBBaseCommand;
import me.belrenex.statssb.data.PlayerHolder;
import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.leaderboards.DeathsLeaderboard;
import me.belrenex.statssb.leaderboards.KillsLeaderboard;
import me.belrenex.statssb.leaderboards.holograms.HDisplaysBoard;
import me.belrenex.statssb.leaderboards.holograms.SBHologram;
import me.belrenex.statssb.metrics.Metrics;
import me.belrenex.statssb.update.Update;
import me.belrenex.statssb.utils.PlayerStatManager;
import me.belrenex.statssb.utils.Severity;
import me.belrenex.statssb.utils.Utilities;
import me.belrenex.statssb.utils.files.ConfigFile;
import me.belrenex.statssb.utils.files.FileUtil;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class StatsSB extends JavaPlugin {

    /**
     * Assigned at the start of onEnable, so it is null before the plugin is enabled.
     */
    private static StatsSB instance;
    private static StatsSBAPI api;

    private ScoreboardManager scoreboardManager;

    private PlayerStatManager playerStatManager;

    FileUtil fileUtil;

    private KillsLeaderboard killsLeaderboard;
    private DeathsLeaderboard deathsLeaderboard;

    /**
     * Hologram objects keyed by name; onDisable empties this map.
     */
    private Map<String, SBHologram> holograms = new HashMap<>();
    private PlayerHolder playerHolder;

    private Economy econ;

    private boolean useHolographicDisplays = false;
    private boolean needsUpdate = false;
    private boolean debug = false;

    @Override
    public void onEnable() {
        instance = this;
        setAPI(new StatsSBAPI(this));
        reloadFileUtils();
        // Storage is set up only while no PlayerHolder exists yet.
        if (playerHolder == null) {
            // The first executor runs storage work asynchronously on the Bukkit scheduler. The
            // second runs callbacks at once when already on the main thread, and otherwise
            // schedules them for the main thread.
            StorageInitializer.initialize(runnable -> Bukkit.getScheduler().runTaskAsynchronously(this, runnable), runnable -> {
                if (Bukkit.isPrimaryThread()) {
                    runnable.run();
                } else {
                    Bukkit.getScheduler().runTask(this, runnable);
                }
            }, null);

            // This must come after reloadFileUtils, because it reads the database settings from
            // the config file.
            loadDatabase();
        }
        // The old stats.yml is imported once storage is loaded; the import deletes the file.
        Utilities.convertStats(this);
        new Events(this);
        registerCommands();
        new Metrics(this);
        Update.checkUpdate(this);
        loadEcon();
        // Hologram support turns on only when a plugin named HolographicDisplays is loaded at
        // enable time.
        if (getServer().getPluginManager().getPlugin("HolographicDisplays") != null) {
            useHolographicDisplays = true;
            Bukkit.getConsoleSender().sendMessage("§9[§bStatsSB§9] §bHolographicDisplays Detected! §aEnabling Hologram Capability.");
        }
        // With more than 400 names a console warning is printed before the background computation.
        // Until that task has finished, getKillsLeaderboard and getDeathsLeaderboard return null.
        if (playerHolder.getAllNames() != null) {
            if (playerHolder.getAllNames().size() > 400) {
                Bukkit.getConsoleSender().sendMessage("§9[§bStatsSB§9] §cDatabase size is large, could take a few seconds to load the leaderboards.");
            }
            // The kills and deaths leaderboards are built one after the other on a common-pool
            // thread rather than on the server thread.
            CompletableFuture.runAsync(() -> {
                setKillsLeaderboard(new KillsLeaderboard(this));
                debugMessage("Finished Kills Math.");
                setDeathsLeaderboard(new DeathsLeaderboard(this));
                debugMessage("Finished Deaths Math.");
            }).whenComplete((s, t) -> {
                Bukkit.getScheduler().runTask(this, this::loadHolograms);
            });
        } else {
            // When there is no name list, both leaderboards are built right away on the calling
            // thread.
            killsLeaderboard = new KillsLeaderboard(this);
            deathsLeaderboard = new DeathsLeaderboard(this);
        }
        debugMessage("§3NOTICE THIS IS A DEBUG VERSION OF THE PLUGIN. NOT RECOMMENDED TO USE ON YOUR PRIMARY SERVER.");
        debugMessage("§3VERSION: §c" + getDescription().getVersion());
        // Both managers are created only after the leaderboards have been started, so nothing
        // before this line may use them.
        scoreboardManager = new ScoreboardManager(this);
        playerStatManager = new PlayerStatManager(this);
        Utilities.updateStats(this);

        // Players who are already online when the plugin enables, such as after a reload, get
        // their scoreboard state applied here.
        if (!Bukkit.getOnlinePlayers().isEmpty()) {
            onReload();
        }
    }

    private void setAPI(StatsSBAPI api) {
        StatsSB.api = api;
    }

    /**
     * A repeat call reuses the same FileUtil and sets up "config" again.
     */
    public void reloadFileUtils() {
        if (fileUtil == null) fileUtil = new FileUtil(this);

        fileUtil.setupConfig("config");
    }

    @Override
    public void onDisable() {
        // Only the hologram map is cleared here; nothing else is shut down in this method.
        holograms.clear();
    }

    private void loadHolograms() {
        if (useHolographicDisplays)
            new HDisplaysBoard().startHoloSetup(this);
    }

    private void loadDatabase() {
        long loadStart = System.currentTimeMillis();
        ConfigFile configFile = fileUtil.getConfigFile();

        // The type value is compared case-insensitively, and any value other than "mysql" selects
        // a SQLite database named "stats" in the plugin data folder.
        boolean mysql = configFile.getType().equalsIgnoreCase("mysql");
        SqlCredential sqlCredential;
        if (mysql) {
            sqlCredential =
                    new MySQLCredential()
                            .hostname(configFile.getHostname())
                            .database(configFile.getDatabaseName())
                            .username(configFile.getUsername())
                            .password(configFile.getPassword())
                            .port(configFile.getPort());
        } else {
            sqlCredential = new SQLiteCredential().database("stats").folder(getDataFolder());
        }

        // The timing covers building the credential and constructing the PlayerHolder; it is
        // printed only when debug is on.
        playerHolder = new PlayerHolder(sqlCredential);
        debugMessage("Data Loading time: " + (System.currentTimeMillis() - loadStart) + "ms");
    }

    private void loadEcon() {
        //Checks for Vault
        if (getServer().getPluginManager().getPlugin("Vault") != null) {
            Bukkit.getConsoleSender().sendMessage("§9[§bStatsSB§9] §bVault Detected! §aEnabling Economy Capability.");
            setupEconomy();
        } else {
            Bukkit.getConsoleSender().sendMessage("§9[§bStatsSB§9] §bVault Not Detected! §cDisabling Economy Capability.");
        }
    }

    public Economy getEconomy() {
        return econ;
    }

    /**
     * Returns false when Vault is missing or no Economy provider is registered, and econ then
     * stays null. The result is ignored by loadEcon.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    /**
     * For each online player, a disabled scoreboard in config wins first. If world filtering is on
     * and the player's world is not in the enabled list, the scoreboard is also turned off. Only a
     * player who passes both checks is enabled and added to the loop.
     */
    public void onReload() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            SBPlayer sbPlayer = getSBPlayer(player.getUniqueId());
            if (!fileUtil.getConfigFile().isScoreboardEnabled()) {
                sbPlayer.setScoreboardEnabled(false);
                scoreboardManager.removeFromSBLoop(sbPlayer);
                continue;
            }
            if (fileUtil.getConfigFile().isDisableCertainWorlds() && !Utilities.containsString(player.getWorld().getName(), fileUtil.getConfigFile().getEnabledWorlds())) {
                sbPlayer.setScoreboardEnabled(false);
                scoreboardManager.removeFromSBLoop(sbPlayer);
                continue;
            }
            sbPlayer.setScoreboardEnabled(true);
            scoreboardManager.addToSBLoop(sbPlayer, false);
        }
    }

    private void registerCommands() {
        //STATS COMMAND
        Map<String, Subcommand> statsSub = new HashMap<>();
        statsSub.put("playername", new StatsPlayerSubcommand(this));

        CommandManager statsCM = new CommandManager(new StatsBaseCommand(this), statsSub, true);

        // getCommand returns null for a command missing from plugin.yml, so requireNonNull makes
        // enabling fail with NullPointerException in that case.
        Objects.requireNonNull(getCommand("stats")).setExecutor(statsCM);

        //TOGGLE SCOREBOARD COMMAND

        CommandManager tsbCM = new CommandManager(new TSBBaseCommand(this), new HashMap<>());

        Objects.requireNonNull(getCommand("togglescoreboard")).setExecutor(tsbCM);

        //STATS SB COMMAND
        Map<String, Subcommand> sbSub = new HashMap<>();
        sbSub.put("reload", new SBReloadSubcommand(this));
        sbSub.put("displays", new SBDisplaysSubcommand(this));
        sbSub.put("hologram", new SBHologramSubcommand(this));
        sbSub.put("set", new SBSetSubcommand(this));
        sbSub.put("add", new SBAddSubcommand(this));
        sbSub.put("remove", new SBRemoveSubcommand(this));
        sbSub.put("help", new SBHelpSubcommand());

        CommandManager sbCM = new CommandManager(new SBBaseCommand(), sbSub);

        Objects.requireNonNull(getCommand("statssb")).setExecutor(sbCM);

        //LEADERBOARD COMMAND
        CommandManager lbCM = new CommandManager(new LBBaseCommand(this), new HashMap<>());

        Objects.requireNonNull(getCommand("leaderboard")).setExecutor(lbCM);

        //DEATHS LEADERBOARD COMMAND

        CommandManager dlbCM = new CommandManager(new DLBBaseCommand(this), new HashMap<>());

        Objects.requireNonNull(getCommand("dleaderboard")).setExecutor(dlbCM);
    }

    /**
     * Every severity is checked on its own, and DEBUG output appears only when debug is true. In
     * each message '&' is replaced by '§', so "&aDone" is shown in the green colour code.
     */
    public void log(Severity severity, String string) {
        if (severity == Severity.INFO) {
            getServer().getConsoleSender().sendMessage("§b[StatsSB] §7" + string.replace("&", "§"));
        }
        if (severity == Severity.WARNING) {
            getServer().getConsoleSender().sendMessage("§c[StatsSB WARNING] §7" + string.replace("&", "§"));
        }
        if (severity == Severity.SEVERE) {
            getServer().getConsoleSender().sendMessage("§4[StatsSB SEVERE] §7" + string.replace("&", "§"));
        }
        if (severity == Severity.DEBUG && debug) {
            getServer().getConsoleSender().sendMessage("§c[StatsSB DEBUG] §7" + string.replace("&", "§"));
        }
    }

    /**
     * Same output as log with Severity.DEBUG.
     */
    public void debugMessage(String string) {
        if (debug) {
            getServer().getConsoleSender().sendMessage("§c[StatsSB DEBUG] §7" + string.replace("&", "§"));
        }
    }

    public SBPlayer getSBPlayer(UUID uuid) {
        // Returns null when no record for the UUID is loaded.
        return playerHolder.getOrNull(uuid);
    }

    /**
     * This is a linear, case-insensitive scan of all loaded players. When several names match, the
     * last one in iteration order wins, and null is returned when none match.
     */
    public SBPlayer findSBPlayer(String name) {
        SBPlayer sbPlayer = null;
        for (SBPlayer data : playerHolder.getAllSBPlayers()) {
            if (data.getName().equalsIgnoreCase(name)) {
                sbPlayer = data;
            }
        }
        return sbPlayer;
    }

    public static StatsSB getInstance() {
        return instance;
    }

    /**
     * Set once in onEnable through setAPI, and null until then.
     */
    public static StatsSBAPI getApi() {
        return api;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public PlayerStatManager getPlayerStatManager() {
        return playerStatManager;
    }

    public FileUtil getFileUtil() {
        return fileUtil;
    }

    public KillsLeaderboard getKillsLeaderboard() {
        return killsLeaderboard;
    }

    public void setKillsLeaderboard(KillsLeaderboard killsLeaderboard) {
        this.killsLeaderboard = killsLeaderboard;
    }

    public DeathsLeaderboard getDeathsLeaderboard() {
        return deathsLeaderboard;
    }

    public void setDeathsLeaderboard(DeathsLeaderboard deathsLeaderboard) {
        this.deathsLeaderboard = deathsLeaderboard;
    }

    public Map<String, SBHologram> getHolograms() {
        // The live map is returned, so callers who change it change the plugin's hologram set.
        return holograms;
    }

    public PlayerHolder getPlayerHolder() {
        return playerHolder;
    }

    public boolean isUseHolographicDisplays() {
        return useHolographicDisplays;
    }

    /**
     * Starts false; only setNeedsUpdate changes it.
     */
    public boolean isNeedsUpdate() {
        return needsUpdate;
    }

    public void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }

    public boolean isDebug() {
        return debug;
    }
}
