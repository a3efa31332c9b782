// Stand-in for the Bukkit API's Plugin: what the host and bStats ask of any plug-in.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    PluginDescriptionFile getDescription();

    Logger getLogger();
}
