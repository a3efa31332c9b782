package me.belrenex.statssb.leaderboards.holograms;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.utils.Severity;
import me.belrenex.statssb.utils.Utilities;
import me.belrenex.statssb.utils.files.ConfigFile;

import org.bukkit.Location;

/**
 * Wraps one HolographicDisplays hologram that shows a kill or death leaderboard. The lines list
 * holds only the player lines, in rank order, without the title and blank line, so a line's index
 * equals its rank minus one.
 */
public class SBHologram {

	/**
	 * The plugin
	 */
	private StatsSB plugin;

	/**
	 * creation timestamp of the hologram
	 */
	private long creationTimestamp;

	/**
	 * the actual hologram from the holographic display api
	 */
	private Hologram hologram;

	/**
	 * LinkedList of all the lines on the hologram so we can easily modify just one
	 * line instead of the whole hologram
	 */
	private LinkedList<TextLine> lines = new LinkedList<>();

	/**
	 * Location of the actual hologram
	 */
	private Location location;

	/**
	 * Type of hologram for update purposes, should be kill or death
	 */
	private String type;

	/**
	 * The Hologram name
	 */
	private String name;

	/**
	 * A replicated map so we can just update the existing map and run through and
	 * update hologram lines
	 */
	private LinkedHashMap<SBPlayer, Integer> playerMap;

	/**
	 * the top title line of the hologram
	 */
	private String title = "";

	SBHologram() {
	}

	/**
	 * @param plugin   the plugin
	 * @param location The location in the world
	 * @param type     is kill or death
	 * @param name     the name of the hologram just needs to be unique
	 */
	public SBHologram(StatsSB plugin, Location location, String type, String name) {
		this.plugin = plugin;

		this.location = location;
		this.type = type;
		this.name = name;

		// Order matters: createHolo reads both playerMap and title.
		updateMap();

		updateTitle();

		createHolo();
	}

	/**
	 * updates the internal map for hologram lines
	 */
	public void updateMap() {
		// This is a copy, so later leaderboard changes appear only after the next updateMap. For a
		// type other than kill or death, playerMap keeps its previous value.
		if (type.equalsIgnoreCase("kill")) {
			playerMap = new LinkedHashMap<>(plugin.getKillsLeaderboard().getKillsPlayerMap());
		}

		if (type.equalsIgnoreCase("death")) {
			playerMap = new LinkedHashMap<>(plugin.getDeathsLeaderboard().getDeathsPlayerMap());
		}

	}

	/**
	 * Creates the hologram with its title and player lines
	 */
	private void createHolo() {

		// An empty map leaves hologram null, so HDisplaysBoard skips this hologram on refresh.
		if (playerMap.size() == 0) {
			plugin.debugMessage("§cError on Building Scoreboard: " + name);
			return;
		}

		hologram = HologramsAPI.createHologram(plugin, this.location);

		this.creationTimestamp = hologram.getCreationTimestamp();

		hologram.appendTextLine(title);
		hologram.appendTextLine("§r");

		// At most showAmount player lines are added. For example, showAmount 10 with 25 players
		// gives the title, a blank line and 10 player lines.
		int showAmount = plugin.getFileUtil().getConfigFile().getHologramNumberOfPlayers();
		int mapSize = playerMap.size();
		plugin.debugMessage(
				"§aBefore add lines showAmount: §3" + showAmount + " §amapSize: §3" + mapSize);

		String format;
		int count = 0;
		for (Map.Entry<SBPlayer, Integer> entry : playerMap.entrySet()) {
			if (count == showAmount) {
				break;
			}
			String entryName = entry.getKey().getName();
			if (entryName == null) {
				entryName = "nullPlayer";
			}

			format = plugin.getFileUtil().getConfigFile().getHologramPlayerFormat();
			// Here & becomes § for colour codes, and %rank% is 1-based.
			TextLine textLine = hologram.appendTextLine(format.replace("&", "§").replace("%rank%", (count + 1) + "")
					.replace("%player%", entryName)
					.replace("%amount%", entry.getValue() + Utilities.plural(entry.getValue(), type)));

			lines.add(textLine);

			count++;

		}

	}

	/**
	 * sets the title line for the hologram
	 */
	public void updateTitle() {

		if (type.equalsIgnoreCase("kill")) {
			this.title = plugin.getFileUtil().getConfigFile().getHologramKillsTitle();
		}
		if (type.equalsIgnoreCase("death")) {
			this.title = plugin.getFileUtil().getConfigFile().getHologramDeathsTitle();
		}

	}

	/**
	 * Used by HDisplaysBoard class every 5 seconds to update just the lines of a
	 * hologram
	 *
	 * @return false if the holograms need to be rebooted
	 */
	public boolean refresh() {
		// Returns false when the map is empty or on any exception. The caller then deletes and
		// rebuilds all holograms.
		try {

			updateMap();

			ConfigFile configFile = plugin.getFileUtil().getConfigFile();

			int showAmount = configFile.getHologramNumberOfPlayers();
			int count = 0;

			if (playerMap.size() <= 0) {
				return false;
			} else {
				// Capping showAmount at the map size lets the loop finish once every player has a
				// line.
				if (playerMap.size() < showAmount) {
					showAmount = playerMap.size();
				}
			}

			for (Map.Entry<SBPlayer, Integer> entry : playerMap.entrySet()) {
				if (count == showAmount) {
					return true;
				}
				String format = configFile.getHologramPlayerFormat();
				String entryName = entry.getKey().getName();

				if (entryName == null) {
					entryName = "nullPlayer";
				}

				String lineText = format.replace("%rank%", count + 1 + "").replace("%player%", entryName)
						.replace("%amount%", entry.getValue() + Utilities.plural(entry.getValue(), type));

				// Lines beyond those created earlier are appended, and existing lines are
				// rewritten in place. For example, a hologram built with 3 players that now has 5,
				// with showAmount 10, gets 2 lines appended.
				if (lines.size() <= count && count < showAmount) {
					plugin.debugMessage("objects size: " + lines.size());
					TextLine text = hologram.appendTextLine(lineText);
					lines.add(text);
					count++;
					continue;
				}

				lines.get(count).setText(lineText);
				count++;

			}
		} catch (Exception e) {
			Utilities.errorMessage(e, "Hologram issue");
			return false;
		}

		return true;

	}

	/**
	 * Deletes the hologram from the plugin
	 */
	public void delete() {

		// After this the object holds no state and cannot be refreshed again.
		if (hologram != null) {
			hologram.delete();
		}

		this.playerMap = null;
		this.lines = null;
		this.creationTimestamp = 0;
		this.hologram = null;
		this.location = null;
		this.type = null;
		this.name = null;

	}

	/**
	 * Rebuilds the hologram from scratch
	 */
	private void rebuild() {
		plugin.log(Severity.DEBUG, "Hologram Rebuilding");
		if (hologram != null) {
			hologram.delete();
		}

		updateMap();

		// Resetting lines before createHolo makes the new player lines start again at index 0.
		this.lines = new LinkedList<>();
		this.creationTimestamp = 0;
		this.hologram = null;

		createHolo();

	}

	public StatsSB getPlugin() {
		return plugin;
	}

	public long getCreationTimestamp() {
		return creationTimestamp;
	}

	public Hologram getHologram() {
		return hologram;
	}

	public LinkedList<TextLine> getLines() {
		return lines;
	}

	public Location getLocation() {
		return location;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public LinkedHashMap<SBPlayer, Integer> getPlayerMap() {
		return playerMap;
	}

	public void setPlugin(StatsSB plugin) {
		this.plugin = plugin;
	}

	public void setCreationTimestamp(long creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public void setHologram(Hologram hologram) {
		this.hologram = hologram;
	}

	public void setLines(LinkedList<TextLine> lines) {
		this.lines = lines;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlayerMap(LinkedHashMap<SBPlayer, Integer> playerMap) {
		this.playerMap = playerMap;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
