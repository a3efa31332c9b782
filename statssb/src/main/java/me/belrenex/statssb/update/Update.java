/*
 * Checks in the background whether the running plugin version matches the one published on Spigot.
 * The check runs asynchronously so the network call does not hold up the server thread. It reads
 * the first line of the response as the published version, and any mismatch, ignoring case, sets
 * the plugin's needs-update flag and prints three notices to the console.
 */
package me.belrenex.statssb.update;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import me.belrenex.statssb.StatsSB;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class Update {

	public static void checkUpdate(final StatsSB plugin) {
		Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
			try {
				HttpsURLConnection con = (HttpsURLConnection) new URL(
						"https://api.spigotmc.org/legacy/update.php?resource=43424").openConnection();
				String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();

				// Any difference counts, not only a newer number; a null response line also
				// differs and sets the flag.
				if (!plugin.getDescription().getVersion().equalsIgnoreCase(version)) {
					plugin.setNeedsUpdate(true);
					Bukkit.getConsoleSender().sendMessage(
							ChatColor.DARK_RED + "IMPORTANT: " + ChatColor.AQUA + "Stats Scoreboard Update available.");
					Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "IMPORTANT: " + ChatColor.AQUA
							+ "https://www.spigotmc.org/resources/stats-scoreboard.43424/");
					Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "IMPORTANT: " + ChatColor.AQUA
							+ "Plugin Version: " + ChatColor.RED + plugin.getDescription().getVersion() + " "
							+ ChatColor.AQUA + "Spigot Version: " + ChatColor.GREEN + version);
				}

			} catch (IOException e) {
				// A network or read failure only prints a notice and a stack trace, and the flag
				// is left unchanged.
				Bukkit.getConsoleSender()
						.sendMessage(ChatColor.DARK_RED + "ERROR: " + ChatColor.AQUA + "Update Check Issue");
				Bukkit.getConsoleSender()
						.sendMessage(ChatColor.AQUA + "- Quick fix, Disable Update Checking in config. -");
				Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "- Contact Developer -");
				Bukkit.getConsoleSender()
						.sendMessage(ChatColor.GRAY + "-----------------------------------");
				e.printStackTrace();
				Bukkit.getConsoleSender()
						.sendMessage(ChatColor.GRAY + "-----------------------------------");
			}
		});
	}

}
