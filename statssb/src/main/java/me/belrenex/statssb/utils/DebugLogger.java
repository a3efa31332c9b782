package me.belrenex.statssb.utils;

import me.belrenex.statssb.StatsSB;

/**
 * Debug output for classes that hold no plugin reference; shown only when the plugin's debug
 * mode is on.
 */
public class DebugLogger {

	public static void logDebugMessage(String message) {
		StatsSB.getInstance().debugMessage(message);
	}
}
