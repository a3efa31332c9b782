/*
 * Log levels passed to the plugin's log method, such as DEBUG.
 */
package me.belrenex.statssb.utils;

public enum Severity {
	INFO, WARNING, SEVERE, DEBUG
}
