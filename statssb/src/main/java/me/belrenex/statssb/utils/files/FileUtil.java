package me.belrenex.statssb.utils.files;

import java.io.File;

import me.belrenex.statssb.StatsSB;

/**
 * Sets up the plugin's config file and keeps the ConfigFile read from it.
 */
public class FileUtil {

    private final StatsSB plugin;
    private ConfigFile configFile;

    public FileUtil(StatsSB plugin) {
        this.plugin = plugin;
    }

    /**
     * Writes the default <name>.yml from the jar when the data folder has none, then reads it
     * again, so getConfig() and the new ConfigFile show what the file holds now.
     */
    public void setupConfig(String name) {
        File file = new File(plugin.getDataFolder(), name + ".yml");
        if (!file.exists()) {
            plugin.saveResource(name + ".yml", false);
        }
        plugin.reloadConfig();
        configFile = new ConfigFile(plugin, file, plugin.getConfig());
    }

    public ConfigFile getConfigFile() {
        return configFile;
    }
}
