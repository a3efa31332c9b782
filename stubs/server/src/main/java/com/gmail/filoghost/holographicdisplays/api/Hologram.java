// Stand-in for the HolographicDisplays API's Hologram: lines of text at a location, printed as
// "[hologram N] ..." when created, changed or deleted.
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Hologram {
    private static final AtomicInteger ids = new AtomicInteger();
    private final int id = ids.incrementAndGet();
    private final long creationTimestamp = System.currentTimeMillis();
    private final List<TextLine> lines = new ArrayList<>();

    Hologram(Location location) {
        show("created at " + location.getWorld().getName() + " " + location.getX() + ", " + location.getY() + ", " + location.getZ());
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public TextLine appendTextLine(String text) {
        TextLine line = new TextLine(this, lines.size() + 1, text);
        lines.add(line);
        return line;
    }

    public void delete() {
        show("deleted");
    }

    /** Prints one change of this hologram. */
    public void show(String change) {
        Bukkit.getServer().print("[hologram " + id + "] " + change);
    }
}
