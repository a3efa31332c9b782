/*
 * Applies kill and death counts to players and then recomputes the matching leaderboard on a
 * background thread. Each method changes the player in place and saves it before scheduling the
 * leaderboard's boardMath, so the recount sees the new values.
 */
package me.belrenex.statssb.utils;

import java.util.concurrent.CompletableFuture;

import me.belrenex.statssb.StatsSB;
import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.events.PlayerStreakBrokeEvent;
import me.belrenex.statssb.leaderboards.DeathsLeaderboard;
import me.belrenex.statssb.leaderboards.KillsLeaderboard;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerStatManager {

	private StatsSB plugin;

	public PlayerStatManager(StatsSB plugin) {
		this.plugin = plugin;
	}

	/**
	 * This method adds kills to a player and generates leaderboards
	 *
	 * @param killer
	 * @param amount amount to add to player
	 */
	public void addPlayerKillAsync(SBPlayer killer, int amount) {

		KillsLeaderboard killsLeaderboard = plugin.getKillsLeaderboard();

		if (killer == null) {
			plugin.debugMessage("Killer was null on AddKill");
			return;
		}

		// A kill adds the same amount to both the kill total and the current streak.
		killer.addKills(amount);
		killer.addStreak(amount);
		killer.save(true);

		CompletableFuture.runAsync(killsLeaderboard::boardMath);

	}

	/**
	 * This method adds deaths to a player and generates leaderboards
	 *
	 * @param victim
	 * @param amount amount to add to player
	 */
	public void addPlayerDeathsAsync(SBPlayer victim, SBPlayer killer, int amount) {

		DeathsLeaderboard deathsLeaderboard = plugin.getDeathsLeaderboard();

		if (victim == null) {
			plugin.debugMessage("Victim was null on AddDeath");
			return;
		}

		// The streak is read before it is reset to 0, because the streak-broke event reports the
		// old value.
		int oldStreak = victim.getStreak();

		victim.addDeaths(amount);
		victim.setStreak(0);
		victim.save(true);

		CompletableFuture.runAsync(deathsLeaderboard::boardMath);

		// A death without a killer still counts and still resets the streak, but fires no event.
		if (killer == null) {
			plugin.debugMessage("Killer was null on AddDeath");
			return;
		}
		// In this branch the victim's online player is passed as both the victim and the killer of
		// the event.
		if (victim.getUuid() == killer.getUuid()) {
			Player player = Bukkit.getPlayer(victim.getUuid());
			PlayerStreakBrokeEvent streakBrokeEvent = new PlayerStreakBrokeEvent(player, player, oldStreak);
			Bukkit.getPluginManager().callEvent(streakBrokeEvent);
			return;
		}

		PlayerStreakBrokeEvent streakBrokeEvent = new PlayerStreakBrokeEvent(Bukkit.getPlayer(victim.getUuid()),
				Bukkit.getPlayer(killer.getUuid()), oldStreak);
		Bukkit.getPluginManager().callEvent(streakBrokeEvent);
	}

}
