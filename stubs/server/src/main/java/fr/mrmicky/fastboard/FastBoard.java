// Stand-in for FastBoard's FastBoard (the served library reflects into a real server when it
// loads): a player's sidebar title and lines, printed as "[NAME board] ..." when they change.
package fr.mrmicky.fastboard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class FastBoard {
    private final Player player;
    private String title = "";
    private List<String> lines = new ArrayList<>();

    public FastBoard(Player player) {
        this.player = player;
    }

    public void updateTitle(String title) {
        if (!title.equals(this.title)) {
            this.title = title;
            show(title);
        }
    }

    public void updateLines(Collection<String> lines) {
        if (!lines.equals(this.lines)) {
            this.lines = new ArrayList<>(lines);
            for (String line : this.lines) {
                show("  " + line);
            }
        }
    }

    public void delete() {
        show("(removed)");
    }

    private void show(String text) {
        Bukkit.getServer().print("[" + player.getName() + " board] " + text);
    }
}
