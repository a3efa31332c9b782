/*
 * Maps each command permission to its node string, which getPermission returns.
 */
package me.belrenex.statssb.utils;

public enum Permission {

	STATS_PERMISSION("statssb.stats"), TOGGLE_SCOREBOARD("statssb.togglescoreboard"),
	LEADERBOARD("statssb.leaderboard"), DEATH_LEADERBOARD("statssb.dleaderboard"), RELOAD("statssb.reload"),
	ADMIN("statssb.admin");

	String permission;

	Permission(String permission) {
		this.permission = permission;
	}

	public String getPermission() {
		return permission;
	}

}
