/*
 * Builds leaderboard holograms from holograms.yml and keeps them current. startHoloSetup reads
 * each entry under holograms, turns its world and coordinates into a Location, and registers an
 * SBHologram under its name in the plugin's shared hologram map through addBoard. It then starts
 * updateBoards, a repeating task that refreshes every built hologram. When any refresh reports
 * failure, the task cancels itself and calls rebootHolograms, which waits, deletes and clears all
 * holograms and runs startHoloSetup again, so the whole cycle restarts.
 */
package me.belrenex.statssb.leaderboards.holograms;

import java.io.File;
import java.util.Set;

import me.belrenex.statssb.StatsSB;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class HDisplaysBoard {

	/**
	 * The SBHologram constructor builds the display at once, so the map entry is ready for the
	 * next refresh.
	 */
	public static void addBoard(StatsSB plugin, Location loc, String type, String holoName) {
		SBHologram hologram = new SBHologram(plugin, loc, type, holoName);
		plugin.getHolograms().put(holoName, hologram);
	}

	public void updateBoards(StatsSB plugin) {
		if (plugin.getHolograms().isEmpty()) {
			return;
		}

		// Runs after 100 ticks and then every 100 ticks, about five seconds at 20 ticks per
		// second; holograms whose display was never built stay null and are skipped.
		new BukkitRunnable() {
			@Override
			public void run() {
				for (SBHologram hologram : plugin.getHolograms().values()) {
					if (hologram.getHologram() != null) {
						if (!hologram.refresh()) {
							rebootHolograms(plugin);
							cancel();
							return;
						}
					}

				}

			}
		}
				.runTaskTimer(plugin, 100L, 100L);
	}

	public void rebootHolograms(StatsSB plugin) {
		new BukkitRunnable() {
			@Override
			public void run() {
				// Runs 140 ticks later, and only rebuilds when HolographicDisplays is loaded;
				// otherwise the holograms are left as they are.
				if (plugin.getServer().getPluginManager().getPlugin("HolographicDisplays") != null) {
					for (SBHologram hologram : plugin.getHolograms().values()) {
						hologram.delete();
					}
					plugin.getHolograms().clear();
					startHoloSetup(plugin);
				}
			}
		}
				.runTaskLater(plugin, 140L);
	}

	/**
	 * set location and call addBoard
	 */
	public void startHoloSetup(StatsSB plugin) {
		File holofile = new File(plugin.getDataFolder(), "holograms.yml");
		FileConfiguration holoList = YamlConfiguration.loadConfiguration(holofile);

		if (holoList.getConfigurationSection("holograms") == null) {
			return;
		}

		@SuppressWarnings("null")
		Set<String> names = holoList.getConfigurationSection("holograms").getKeys(false);
		for (String name : names) {
			// A missing or unknown world stops the whole setup, so later entries are not loaded
			// and updateBoards is not started.
			if (Bukkit.getWorld(holoList.getString("holograms." + name + ".location.world")) == null) {
				Bukkit.getConsoleSender().sendMessage("§b" + name
						+ " §chologram world is invalid. Fix this issue inside of holograms.yml. or create the world.");
				return;
			}
			World world = Bukkit.getWorld(holoList.getString("holograms." + name + ".location.world"));
			double x = holoList.getDouble("holograms." + name + ".location.x");
			double y = holoList.getDouble("holograms." + name + ".location.y");
			double z = holoList.getDouble("holograms." + name + ".location.z");
			String type = holoList.getString("holograms." + name + ".type");

			Location loc = new Location(world, x, y, z);

			addBoard(plugin, loc, type, name);
		}

		updateBoards(plugin);
	}

}
