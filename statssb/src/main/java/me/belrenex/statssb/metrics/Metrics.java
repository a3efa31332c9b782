package me.belrenex.statssb.metrics;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Starts bStats metrics for the plugin. The bStats classes are relocated into this package when
 * the plugin jar is built.
 */
public class Metrics {

    /**
     * The plugin's service id on bStats. The id is not in the plugin's files: set it to the id
     * that bStats gave this plugin before a release.
     */
    public static final int SERVICE_ID = 0;

    public Metrics(JavaPlugin plugin) {
        new org.bstats.bukkit.Metrics(plugin, SERVICE_ID);
    }
}
