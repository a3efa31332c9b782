// Stand-in for the Bukkit API's YamlConfigurationOptions: the header written above the values.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private String header;

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public String header() {
        return header;
    }

    /** Defaults are always copied in this stand-in (see FileConfiguration.addDefault). */
    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        return this;
    }
}
