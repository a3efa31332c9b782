/*
 * Shared helpers for leaderboards, text formatting, player data and console errors. Leaderboard
 * upkeep goes through boardMath on the kills and deaths leaderboards, started from reloadBoard,
 * addToPlayerMaps and addFakePlayer, mostly off the server thread via CompletableFuture.
 * replacePlaceholders combines the plugin's own tokens with an optional Vault balance and
 * PlaceholderAPI values, and the numeric helpers feed its money formatting.
 */
package me.belrenex.statssb.utils;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;
import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.utils.files.ConfigFile;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class Utilities {

	private static final Pattern HEX_REGEX = Pattern.compile("#[0-9A-Fa-f]{6}|#[0-9A-Fa-f]{3}");

	/**
	 * This is used to sort out the players for the leaderboards.
	 *
	 * @param items SBPlayer map
	 * @return Sorted Map
	 */
	public static Map<SBPlayer, Integer> sortItems(Map<SBPlayer, Integer> items) {

		// Sorts entries by value from high to low into a LinkedHashMap, whose insertion order
		// keeps the ranking; for example {A=3, B=7} returns B then A.
		LinkedHashMap<SBPlayer, Integer> sortedItems = new LinkedHashMap<>();

		items.entrySet().stream().sorted(Map.Entry.comparingByValue(Comparator.reverseOrder())).forEachOrdered(x -> {
			sortedItems.put(x.getKey(), x.getValue());
		});

		return sortedItems;
	}

	/**
	 * Only exactly 1 takes the singular: 1 gives " kill", while 0 or 2 give " kills".
	 */
	public static String plural(int value, String type) {
		if (value == 1) {
			return " " + type;
		} else {
			return " " + type + "s";
		}
	}

	/**
	 * Rounds to two places: 12.3456 becomes 1234.56, rounds to 1235, then returns 12.35.
	 */
	public static double roundTwoDecimals(double d) {
		d = Math.round(d * 100);
		return d / 100.0;
	}

	/**
	 * True when the value has no fraction, as for 12.0 but not 12.5.
	 */
	public static boolean isInt(double d) {
		return d == (int) d;
	}

	public static int getInt(double d) {
		return (int) d;
	}

	/**
	 * Values below 1000, negatives included, come back unformatted; larger ones use US grouping,
	 * so 1234567 becomes 1,234,567.
	 */
	public static String addCommas(int i) {

		if (i < 1000) {
			return Integer.toString(i);
		}

		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
		return numberFormat.format(i);

	}

	public static void errorMessage(Exception e, String s) {

		Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "ERROR: " + ChatColor.AQUA + s);
		Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "Contact Developer - ");
		Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + "-----------------------------------");
		e.printStackTrace();
		Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + "-----------------------------------");

	}

	public static void errorMessage(String s) {

		Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "ERROR: " + ChatColor.AQUA + s);
		Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "Contact Developer - ");
		Bukkit.getConsoleSender().sendMessage(ChatColor.GRAY + "-----------------------------------");

	}

	/**
	 * A failed save is only printed, so callers cannot tell that the file was not written.
	 */
	public static void saveFile(File file, FileConfiguration fileConfiguration) {
		try {
			fileConfiguration.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a value from min up to but not including max, so 1 and 4 give 1, 2 or 3; equal
	 * bounds return that bound, and a max below min makes nextInt throw.
	 */
	public static Integer randomNumber(int min, int max) {
		Random random = new Random();
		if (max == min) {
			return max;
		}
		return min + random.nextInt(max - min);
	}

	/**
	 * True only when Integer.parseInt accepts the text, so "12" passes while "1.5" and null fail.
	 */
	public static boolean isInt(String s) {
		try {
			Integer.parseInt(s);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/**
	 * The type must match "kill" or "death" exactly, case included; any other value schedules a
	 * task that does nothing.
	 */
	public static void reloadBoard(StatsSB plugin, String type) {

		CompletableFuture.runAsync(() -> {
			if (type.equals("kill")) {
				plugin.getKillsLeaderboard().boardMath();
				return;
			} else if (type.equals("death")) {
				plugin.getDeathsLeaderboard().boardMath();
				return;
			}

		});

	}

	/**
	 * Moves stats from stats.yml, keyed by player name, into the player holder using the UUID
	 * Bukkit resolves for each name, then deletes the file so the move happens only once.
	 */
	public static void convertStats(StatsSB plugin) {

		File statsFile = new File(plugin.getDataFolder(), "stats.yml");

		if (statsFile.exists()) {
			FileConfiguration statsList = YamlConfiguration.loadConfiguration(statsFile);

			for (String string : statsList.getConfigurationSection("stats").getKeys(false)) {

				UUID uuid = Bukkit.getOfflinePlayer(string).getUniqueId();
				int kills = statsList.getInt("stats." + string + ".kills");
				int deaths = statsList.getInt("stats." + string + ".deaths");
				int streak = statsList.getInt("stats." + string + ".streak");

				plugin.getPlayerHolder().getOrInsert(uuid, string, kills, deaths, streak);

			}

			statsFile.delete();
		}

	}

	/**
	 * Only when database.bungee is enabled, player data is reloaded 10 ticks after start and then
	 * every 400 ticks, about 20 seconds.
	 */
	public static void updateStats(StatsSB plugin) {

		if (!plugin.getFileUtil().getConfigFile().getConfig().getBoolean("database.bungee")) {
			return;
		}

		new BukkitRunnable() {
			@Override
			public void run() {
				plugin.getPlayerHolder().load();
			}
		}
				.runTaskTimer(plugin, 10L, 400L);

	}

	public static boolean containsString(String string, List<String> list) {

		// Matches a whole element, ignoring case, by searching the list's text form such as "[a,
		// b, c]" at the first, middle, last or only position; "b" matches through " b,".
		if (list.toString().toLowerCase().contains("[" + string.toLowerCase() + ",")
				|| list.toString().toLowerCase().contains(" " + string.toLowerCase() + ",")
				|| list.toString().toLowerCase().contains(" " + string.toLowerCase() + "]")
				|| list.toString().toLowerCase().contains("[" + string.toLowerCase() + "]")) {

			return true;
		}
		return false;

	}

	/**
	 * Counts retries when addFakePlayer draws a UUID that is already in use, and is shared by all
	 * calls.
	 */
	private static int tries = 0;

	public static void addFakePlayer(String name) {

		UUID uuid = UUID.randomUUID();
		if (StatsSB.getInstance().getSBPlayer(uuid) != null) {
			if (tries <= 10) {
				addFakePlayer(name);
				tries++;
			} else {
				tries = 0;
			}
			return;
		}

		// The new player is saved and entered with zero counts on both leaderboards, and both
		// boards are recomputed on this thread as well as in the background task that
		// addToPlayerMaps starts.
		SBPlayer sbPlayer = StatsSB.getInstance().getPlayerHolder().getOrInsert(uuid);

		sbPlayer.setName(name);
		sbPlayer.save(false);
		addToPlayerMaps(StatsSB.getInstance(), sbPlayer);
		StatsSB.getInstance().getKillsLeaderboard().boardMath();
		StatsSB.getInstance().getDeathsLeaderboard().boardMath();

	}

	public static String replacePlaceholders(StatsSB plugin, SBPlayer sbPlayer, String string) {

		ConfigFile configFile = plugin.getFileUtil().getConfigFile();

		String dateTimeZone = plugin.getConfig().getString("Scoreboard.dateTimeZone");
		Date now = new Date();

		SimpleDateFormat date;
		// A null or malformed format makes SimpleDateFormat throw, so it falls back to MM/dd/yyyy.
		try {
			date = new SimpleDateFormat(configFile.getDateFormat());
		} catch (NullPointerException | IllegalArgumentException e) {
			date = new SimpleDateFormat("MM/dd/yyyy");
		}

		// An unknown zone id makes getTimeZone fall back to GMT.
		date.setTimeZone(TimeZone.getTimeZone(dateTimeZone));

		// Tokens are replaced in order, with & turned into § last among the plugin's own tokens;
		// each blank token yields a different run of resets and spaces.
		string = sbPlayer.replaceCommonPlaceholders(string).replace("%date%", date.format(now))
				.replace("%blank-1%", ChatColor.RESET.toString())
				.replace("%blank-2%", ChatColor.RESET.toString() + ChatColor.RESET)
				.replace("%blank-3%", ChatColor.RESET.toString() + " ")
				.replace("%blank-4%", ChatColor.RESET.toString() + "  ")
				.replace("%blank-5%", ChatColor.RESET.toString() + "   ")
				.replace("%blank-6%", ChatColor.RESET.toString() + "    ").replace("&", "§");

		// Vault Economy support start
		if (configFile.isEconomyEnabled() && plugin.getServer().getPluginManager().getPlugin("Vault") != null) {
			Economy econ = plugin.getEconomy();
			String balance;

			OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(sbPlayer.getUuid());

			// Whole balances print without decimals, so 12.0 gives 12; other balances are rounded
			// to two places.
			if (isInt(econ.getBalance(offlinePlayer))) {
				balance = Utilities.getInt(econ.getBalance(offlinePlayer))
						+ "";
			} else {
				balance = Utilities.roundTwoDecimals(econ.getBalance(offlinePlayer)) + "";
			}
			string = string.replace("%money%", balance);
		}
		// Vault Economy support end

		// PlaceholderAPI support start
		if (plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
			// PlaceholderAPI gets the online player for this UUID, which is null when the player
			// is offline.
			string = PlaceholderAPI.setPlaceholders(Bukkit.getPlayer(sbPlayer.getUuid()), string);
		}
		// PlaceholderAPI support end

		return string;

	}

	public static String replaceColorCodes(String input) {
		return input.replace("&", "§");

	}

	public static void addToPlayerMaps(StatsSB plugin, SBPlayer sbPlayer) {

		// putIfAbsent keeps existing counts, so a player is added at 0 only when missing.
		plugin.getKillsLeaderboard().getKillsPlayerMap().putIfAbsent(sbPlayer, 0);
		plugin.getDeathsLeaderboard().getDeathsPlayerMap().putIfAbsent(sbPlayer, 0);

		CompletableFuture.runAsync(() -> {
			plugin.getKillsLeaderboard().boardMath();
			plugin.getDeathsLeaderboard().boardMath();
		});

	}

}
