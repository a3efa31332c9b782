// Stand-in for the HolographicDisplays API's HologramsAPI: creates in-memory holograms.
package com.gmail.filoghost.holographicdisplays.api;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public final class HologramsAPI {

    private HologramsAPI() {
    }

    public static Hologram createHologram(Plugin plugin, Location location) {
        return new Hologram(location);
    }
}
