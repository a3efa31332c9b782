/*
 * Exercises the plugin end to end through TestServer, using the same transcript prefixes as the
 * command tests. It covers the startup files and plugin detection, the timed board after a join,
 * and kills, deaths and streaks with their event and ranks. It also covers disabled worlds,
 * restarts after changes through the API, and the one-time import of an old stats.yml.
 */
package me.belrenex.statssb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import me.belrenex.statssb.api.StatsSBAPI;
import me.belrenex.statssb.data.SBPlayer;
import me.belrenex.statssb.events.PlayerStreakBrokeEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StatsSBTest {

    @TempDir
    File folder;

    /**
     * Looks up the record the running plugin holds for that name.
     */
    private static SBPlayer stats(String name) {
        return StatsSB.getInstance().findSBPlayer(name);
    }

    @Test
    void startWritesConfigOpensStorageAndDetectsOtherPlugins() throws Exception {
        TestServer server = new TestServer(folder);
        String start = server.start();
        assertTrue(new File(server.dataFolder, "config.yml").exists());
        assertTrue(new File(server.dataFolder, "stats.db").exists());
        assertTrue(start.contains("Vault Not Detected!"));
        assertFalse(start.contains("HolographicDisplays Detected!"));
        assertTrue(start.contains("Update Check Issue"));
        server.stop();

        // A second start on the same folder reuses the written files and reports both named
        // plugins as detected.
        String again = new TestServer(folder).start("HolographicDisplays", "Vault");
        assertTrue(again.contains("Vault Detected!"));
        assertTrue(again.contains("HolographicDisplays Detected!"));
    }

    @Test
    void joiningPlayerIsStoredAndSeesTheBoardEveryTwentyTicks() throws Exception {
        // The config pairs turn an option on and add %money% to a board line. With Vault present
        // and Alice given 12.5, that line reads "Alice $12.5".
        TestServer server = new TestServer(folder).config("enabled: false", "enabled: true", "'&7%player%'", "'&7%player% $%money%'");
        server.start("Vault");
        // Nineteen ticks after the join no board has been drawn, and one more tick draws it.
        assertFalse(server.run("money Alice 12.5", "join Alice", "tick 19").contains("[Alice board]"));
        String board = server.run("tick");
        // The board's date line is compared as MM/dd/yyyy formatted in UTC.
        SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy");
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertTrue(board.contains("[Alice board]   " + date.format(new Date())));
        assertTrue(board.contains("[Alice board]   Kills: 0"));
        assertTrue(board.contains("[Alice board]   Alice $12.5"));
        // Reads stats.db with plain JDBC to show that the join wrote a row holding the player's
        // name.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(server.dataFolder, "stats.db"));
             ResultSet row = connection.createStatement().executeQuery("SELECT name FROM stats")) {
            assertTrue(row.next());
            assertEquals("Alice", row.getString("name"));
        }
        // A stat change shows on the board at the next twenty-tick refresh.
        assertTrue(server.run("/statssb add Alice kills 2", "tick 20").contains("[Alice board]   Kills: 2"));
    }

    public static class StreakListener implements Listener {
        final List<String> broken = new ArrayList<>();

        @EventHandler
        public void onStreakBroke(PlayerStreakBrokeEvent event) {
            // Each event is recorded as victim>killer:streak, for example "Bob>Alice:2".
            broken.add(event.getVictim().getName() + ">" + event.getKiller().getName() + ":" + event.getStreak());
        }
    }

    @Test
    void deathsCountKillsDeathsAndStreaksAndReRankBothBoards() throws Exception {
        TestServer server = new TestServer(folder);
        server.start();
        StreakListener listener = new StreakListener();
        Bukkit.getPluginManager().registerEvents(listener, StatsSB.getInstance());
        // In order: Alice dies twice to Bob with no streak, and Bob reaches 2 kills and streak 2.
        // Bob then dies to Alice, breaking his streak of 2, and Alice gets streak 1. Alice then
        // kills herself, breaking that 1 with herself as killer and adding no kill. Finally Bob
        // dies with no killer, so he is reported as his own killer with streak 0.
        server.run("join Alice", "join Bob", "die Alice Bob", "die Alice Bob", "die Bob Alice", "die Alice Alice", "die Bob");

        assertEquals(List.of("Alice>Bob:0", "Alice>Bob:0", "Bob>Alice:2", "Alice>Alice:1", "Bob>Bob:0"), listener.broken);
        SBPlayer alice = stats("Alice");
        SBPlayer bob = stats("Bob");
        assertEquals(List.of(1, 3, 0), List.of(alice.getKills(), alice.getDeaths(), alice.getStreak()));
        assertEquals(List.of(2, 2, 0), List.of(bob.getKills(), bob.getDeaths(), bob.getStreak()));
        // Bob leads kills 2 to 1, and Alice leads deaths 3 to 2.
        assertEquals(List.of(1, 2), List.of(bob.getKillsRank(), alice.getKillsRank()));
        assertEquals(List.of(1, 2), List.of(alice.getDeathsRank(), bob.getDeathsRank()));
    }

    @Test
    void disabledWorldsCountNothingAndTakeTheBoardAway() throws Exception {
        // These pairs make world_nether a world where stats and boards are off, as the checks
        // below show.
        TestServer server = new TestServer(folder).config("disableCertainWorldStats: false", "disableCertainWorldStats: true", "    - world_nether\n", "");
        server.start();
        String nether = server.run("join Alice world_nether", "join Bob world_nether", "die Alice Bob", "tick 20", "Alice /togglescoreboard");
        assertFalse(nether.contains("[Alice board]"));
        assertTrue(nether.contains("[Alice] Scoreboards have been disabled in this World."));
        // The kill in world_nether changed neither player's counts.
        assertEquals(0, stats("Alice").getDeaths());
        assertEquals(0, stats("Bob").getKills());

        assertTrue(server.run("move Alice world 5 70 5", "tick 20").contains("[Alice board]   Kills: 0"));
        // Moving into the disabled world removes Alice's board. Bob gets a board in world and
        // loses it when he quits.
        assertTrue(server.run("move Alice world_nether").contains("[Alice board] (removed)"));
        assertTrue(server.run("move Bob world", "tick 20", "quit Bob").contains("[Bob board] (removed)"));
    }

    @Test
    void statsSurviveARestartAndTheApiChangesThem() throws Exception {
        TestServer server = new TestServer(folder);
        server.start();
        server.run("join Alice", "join Bob", "die Alice Bob");
        Player bob = Bukkit.getServer().getPlayerExact("Bob");
        StatsSBAPI api = StatsSB.getApi();
        assertEquals(1, api.getKills(bob));
        assertEquals(1, api.getStreak(bob));
        assertEquals(0, api.getDeaths(bob));
        assertTrue(api.setKills(bob, 10));
        assertTrue(api.setDeaths(bob, 4));
        assertTrue(api.savePlayer(bob));
        server.run("");
        // Bob's API changes were saved before the stop, so the restart shows his 10 kills and 4
        // deaths alongside Alice's one death.
        server.stop();

        TestServer restarted = new TestServer(folder);
        restarted.start();
        String stats = restarted.run("join Carol", "Carol /stats Bob", "Carol /stats Alice");
        assertTrue(stats.contains("[Carol] Kills: 10"));
        assertTrue(stats.contains("[Carol] Deaths: 4"));
        assertTrue(stats.contains("[Carol] Deaths: 1"));
    }

    @Test
    void oldStatsYmlIsImportedOnceAtStart() throws Exception {
        // Places an old-style stats.yml in the folder the plugin uses as its data folder.
        File statsYml = new File(folder, "plugins/StatsSB/stats.yml");
        Files.createDirectories(statsYml.getParentFile().toPath());
        Files.writeString(statsYml.toPath(), "stats:\n  Alice:\n    kills: 3\n    deaths: 2\n    streak: 1\n  Bob:\n    kills: 7\n    deaths: 5\n    streak: 0\n");
        TestServer server = new TestServer(folder);
        server.start();
        // The file is removed once imported, so a later start cannot import it again.
        assertFalse(statsYml.exists());
        String imported = server.run("join Carol", "Carol /stats Alice", "Carol /stats Bob", "/statssb set Alice kills 9");
        assertTrue(imported.contains("[Carol] Kills: 3\n[Carol] Deaths: 2\n[Carol] Streak: 1"));
        assertTrue(imported.contains("[Carol] Kills: 7\n[Carol] Deaths: 5"));
        server.stop();

        TestServer restarted = new TestServer(folder);
        restarted.start();
        // After the restart Alice shows the 9 that was set, not the imported 3, so the import did
        // not run twice.
        assertTrue(restarted.run("join Carol", "Carol /stats Alice").contains("[Carol] Kills: 9"));
    }
}
