/*
 * Drives the plugin through a TestServer in a temporary folder. Each test sends text steps such as
 * join, die, tick, op, and player or console commands, then checks the transcript that run
 * returns. Lines prefixed "[Name]" are messages to that player, "[Name board]" lines are that
 * player's scoreboard, and unprefixed lines go to the console. config takes old and new text in
 * pairs to edit the written config, and start names the other plugins to treat as present.
 */
package me.belrenex.statssb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {

    /**
     * This is the exact no-permission text. Tests match it after a "[Name] " prefix.
     */
    private static final String NO_PERMISSION = "I'm sorry, but you do not have permission to preform this command.";

    @TempDir
    File folder;

    @Test
    void statsShowsOwnOrNamedPlayersStats() throws Exception {
        TestServer server = new TestServer(folder);
        server.start();
        // "die Alice Bob" means Alice is killed by Bob. The checks below give Alice one death, and
        // Bob one kill with a streak of 1.
        server.run("join Alice", "join Bob", "die Alice Bob");
        String own = server.run("Alice /stats");
        assertTrue(own.contains("[Alice] ---------- Alice ----------\n[Alice] Kills: 0\n[Alice] Deaths: 1\n[Alice] Streak: 0"));
        assertTrue(server.run("Alice /stats Bob").contains("[Alice] ---------- Bob ----------\n[Alice] Kills: 1\n[Alice] Deaths: 0\n[Alice] Streak: 1"));
        assertTrue(server.run("Alice /stats Nobody").contains("[Alice] [StatsSB] Nobody does not have stats logged."));
        // Run from the console, /stats with no name is refused because there is no own player to
        // show.
        assertTrue(server.run("/stats").contains("[StatsSB] Cannot be run from console."));
    }

    @Test
    void statsFillPlaceholderApiPlaceholdersForAnOfflinePlayer() throws Exception {
        // With PlaceholderAPI present, a config line is changed from %player% to %player_name%.
        // Bob has quit, so his stats header must still be built for an offline player.
        TestServer server = new TestServer(folder).config("&3%player% &8", "&3%player_name% &8");
        server.start("PlaceholderAPI");
        server.run("join Alice", "join Bob", "quit Bob");
        assertTrue(server.run("Alice /stats Bob").contains("[Alice] ---------- Bob ----------"));
    }

    @Test
    void statsCommandCanBeDisabled() throws Exception {
        TestServer server = new TestServer(folder).config("StatsCommand:\n  enabled: true", "StatsCommand:\n  enabled: false");
        server.start();
        assertTrue(server.run("join Alice", "Alice /stats").contains("[Alice] This Command is not Enabled!"));
    }

    @Test
    void toggleScoreboardTurnsTheBoardOffAndOn() throws Exception {
        TestServer server = new TestServer(folder);
        server.start();
        // The board first appears twenty ticks after a join, so the toggle below acts on a board
        // that has been drawn.
        server.run("join Alice", "tick 20");
        String off = server.run("Alice /togglescoreboard", "tick 20");
        assertTrue(off.contains("[Alice board] (removed)"));
        assertTrue(off.contains("[Alice] [StatsSB] Scoreboard disabled."));
        // After disabling, the next twenty ticks draw no board lines with stats.
        assertFalse(off.contains("Kills"));
        String on = server.run("Alice /togglescoreboard");
        assertTrue(on.contains("[Alice] [StatsSB] Scoreboard enabled."));
        // Turning the board back on draws it at once, without waiting for a tick.
        assertTrue(on.contains("[Alice board]   Kills: 0"));
    }

    @Test
    void toggleScoreboardIsRefusedWhenBoardsAreOffServerWide() throws Exception {
        TestServer server = new TestServer(folder).config("Scoreboard:\n  enabled: true", "Scoreboard:\n  enabled: false");
        server.start();
        // With boards off server-wide, no board is drawn at all and the toggle is refused with its
        // own message.
        String out = server.run("join Alice", "tick 20", "Alice /togglescoreboard");
        assertFalse(out.contains("[Alice board]"));
        assertTrue(out.contains("[Alice] Scoreboards have been disabled on this Server."));
    }

    @Test
    void leaderboardsListTheTopTenWithRanks() throws Exception {
        TestServer server = new TestServer(folder);
        server.start();
        for (int i = 1; i <= 12; i++) {
            // Player Pi gets i kills and 13 - i deaths. Kills therefore rank P12 first with 12 and
            // P3 tenth with 3, which pushes P2 and P1 out. Deaths rank P1 first with 12 and P10
            // tenth with 3.
            server.run("join P" + i, "/statssb set P" + i + " kills " + i, "/statssb set P" + i + " deaths " + (13 - i));
        }
        String kills = server.run("P1 /leaderboard");
        assertTrue(kills.startsWith("[P1] --------------------\n[P1] Top Kills\n[P1] 1. P12 - 12 kills\n[P1] 2. P11 - 11 kills\n"));
        assertTrue(kills.contains("[P1] 10. P3 - 3 kills\n[P1] --------------------\n"));
        // "P12 - ..." does not contain "P2 -", so this fails only if P2's own entry is listed.
        assertFalse(kills.contains("P2 -"));
        String deaths = server.run("P1 /dleaderboard");
        assertTrue(deaths.contains("[P1] Top Deaths\n[P1] 1. P1 - 12 deaths\n"));
        assertTrue(deaths.contains("[P1] 10. P10 - 3 deaths\n"));
        assertTrue(server.run("/leaderboard").contains("Cannot be run from console."));
    }

    @Test
    void statssbAndHelpListTheCommandsTheSenderMayUse() throws Exception {
        TestServer server = new TestServer(folder);
        server.start();
        // Only Bob is op, so only he should see the admin entries.
        server.run("join Alice", "join Bob", "op Bob");
        String player = server.run("Alice /statssb");
        assertTrue(player.contains("[Alice] -  /leaderboard"));
        assertFalse(player.contains("/statssb reload"));
        // CommandManager lower-cases subcommand names and falls back to the base command for
        // unknown ones. So "HELP" and an unknown name both give the same list as the bare command.
        assertEquals(player, server.run("Alice /statssb HELP"));
        assertEquals(player, server.run("Alice /statssb nosuchcommand"));
        String admin = server.run("Bob /statssb help");
        assertTrue(admin.contains("[Bob] -  /statssb reload\n[Bob] -  /statssb hologram <create/delete> <name> <kill/death>"));
        String console = server.run("/statssb help");
        // The console gets its own header and a list without the hologram entry.
        assertTrue(console.startsWith("---------- StatsSB Console Commands ----------\n-  /statssb reload\n"));
        assertFalse(console.contains("hologram"));
    }

    @Test
    void reloadReadsTheChangedConfig() throws Exception {
        TestServer server = new TestServer(folder);
        server.start();
        server.run("join Alice", "op Alice", "join Bob");
        File config = new File(server.dataFolder, "config.yml");
        // The config file is edited on disk. The change is seen only after a permitted sender
        // reloads.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("Top Kills", "Best Killers"));
        assertTrue(server.run("Bob /statssb reload").contains("[Bob] " + NO_PERMISSION));
        assertTrue(server.run("Alice /statssb reload").contains("[Alice] [StatsSB] Files successfully reloaded!"));
        assertTrue(server.run("Alice /leaderboard").contains("[Alice] Best Killers"));
    }

    @Test
    void setAddAndRemoveChangeStatsAndAnswerEachError() throws Exception {
        TestServer server = new TestServer(folder);
        server.start();
        server.run("join Alice", "join Bob");
        // Each of the three subcommands goes through the same five refusals: no permission, too
        // few arguments, an unknown player, a non-numeric amount, and a stat other than kills or
        // deaths.
        for (String sub : new String[]{"set", "add", "remove"}) {
            assertTrue(server.run("Bob /statssb " + sub + " Alice kills 1").contains("[Bob] " + NO_PERMISSION));
            assertTrue(server.run("/statssb " + sub + " Alice kills").contains("Correct Usage: /statssb " + sub + " "));
            assertTrue(server.run("/statssb " + sub + " Nobody kills 1").contains("[StatsSB] Nobody does not exist."));
            assertTrue(server.run("/statssb " + sub + " Alice kills x").contains("[StatsSB] Amount must be a number."));
            assertTrue(server.run("/statssb " + sub + " Alice streak 1").contains("Correct Usage: /statssb " + sub + " "));
        }
        // Names and stat types are matched regardless of case: "alice" finds Alice and "Kills" is
        // lower-cased. The reply echoes the name as typed and writes 1500 with commas as 1,500.
        assertTrue(server.run("/statssb set alice Kills 1500").contains("You set alice's kills to 1,500"));
        assertTrue(server.run("/statssb add Alice deaths 4").contains("You added 4 deaths to Alice, new amount: 4"));
        assertTrue(server.run("/statssb remove Alice deaths 3").contains("You removed 3 deaths to Alice, new amount: 1"));
        // Removing 5 deaths from 1 leaves 0, so remove stops at zero rather than going negative.
        assertTrue(server.run("/statssb remove Alice deaths 5").contains("You removed 5 deaths to Alice, new amount: 0"));
        assertEquals(1500, StatsSB.getInstance().findSBPlayer("Alice").getKills());
        assertEquals(0, StatsSB.getInstance().findSBPlayer("Alice").getDeaths());
        // With 1500 kills against Bob's 0, Alice holds kills rank 1 after the set.
        assertEquals(1, StatsSB.getInstance().findSBPlayer("Alice").getKillsRank());
    }

    @Test
    void hologramsNeedHolographicDisplays() throws Exception {
        TestServer server = new TestServer(folder);
        server.start();
        server.run("join Alice", "op Alice");
        // Without HolographicDisplays, both hologram commands refuse and holograms.yml is never
        // written.
        assertTrue(server.run("Alice /statssb hologram create top kill").contains("[Alice] Holographic Displays cannot be found on this server."));
        assertTrue(server.run("Alice /statssb displays").contains("[Alice] [StatsSB] Holographic Displays cannot be found on this server."));
        assertFalse(new File(server.dataFolder, "holograms.yml").exists());
    }

    @Test
    void hologramsAreCreatedDeletedKeptInTheFileAndRefreshedAfterARestart() throws Exception {
        TestServer server = new TestServer(folder);
        server.start("HolographicDisplays");
        // Alice kills Bob, which gives her one kill to list. She then stands at world 1 70 2,
        // where the hologram is placed.
        server.run("join Alice", "op Alice", "join Bob", "die Bob Alice", "move Alice world 1 70 2");
        assertTrue(server.run("Alice /statssb hologram").contains("[Alice] Correct Usage: /StatsSB Hologram Create/Delete"));
        // "kills" is not an accepted type; only kill or death are.
        assertTrue(server.run("Alice /statssb hologram create top kills").contains("[Alice] Correct Usage: /StatsSB Hologram Create <name> <kill/death>"));
        String created = server.run("Alice /statssb hologram create Top kill");
        assertTrue(created.contains("] created at world 1.0, 70.0, 2.0\n"));
        assertTrue(created.contains("] line 1: Top Kills\n"));
        // With a single kill, the entry uses the singular "kill".
        assertTrue(created.contains("] line 3: 1. Alice - 1 kill\n"));
        assertTrue(created.contains("[Alice] Hologram top created."));
        // Names are stored lower-cased, so "Top" became "top" and "TOP" collides with it.
        assertTrue(server.run("Alice /statssb hologram create TOP death").contains("[Alice] top already exists."));
        server.run("Alice /statssb hologram create deaths death");
        assertTrue(server.run("Alice /statssb displays").contains("[Alice] -  Name: top Type: kill\n[Alice] -  Name: deaths Type: death\n"));
        assertTrue(server.run("Alice /statssb hologram delete nope").contains("[Alice] nope is not a hologram."));
        String deleted = server.run("Alice /statssb hologram delete deaths");
        assertTrue(deleted.contains("] deleted\n"));
        assertTrue(deleted.contains("[Alice] Hologram deaths removed."));
        // A new server on the same folder restarts with the saved stats and holograms.yml.
        server.stop();

        TestServer restarted = new TestServer(folder);
        String start = restarted.start("HolographicDisplays");
        assertTrue(start.contains("] line 3: 1. Alice - 1 kill\n"));
        // The deleted deaths hologram is not recreated at start.
        assertFalse(start.contains("Top Deaths"));
        restarted.run("join Bob", "/statssb add Bob kills 5");
        // After Bob gets 5 kills, the hologram is refreshed within the ticks shown and lists him
        // first.
        assertTrue(restarted.run("tick 100").contains("] line 3: 1. Bob - 5 kills\n"));
    }

    @Test
    void tabCompletesPermittedSubcommandsThenTheirArguments() throws Exception {
        TestServer server = new TestServer(folder);
        server.start();
        server.run("join Alice", "op Alice", "join Bob");
        // Alice is op and sees every subcommand in alphabetical order, while Bob sees only help.
        // The prefix "re" narrows Alice's list to reload and remove.
        assertEquals("[tab] add, displays, help, hologram, reload, remove, set\n", server.run("tab Alice /statssb "));
        assertEquals("[tab] help\n", server.run("tab Bob /statssb "));
        assertEquals("[tab] reload, remove\n", server.run("tab Alice /statssb re"));
        assertEquals("[tab] Alice, Bob\n", server.run("tab Alice /statssb add "));
        // After "set <player>", the stat types come in the order kills, deaths, unsorted.
        assertEquals("[tab] kills, deaths\n", server.run("tab Alice /statssb set Bob "));
        assertEquals("[tab] create, delete\n", server.run("tab Alice /statssb hologram "));
    }
}
