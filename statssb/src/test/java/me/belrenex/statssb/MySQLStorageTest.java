/*
 * Runs the plugin on a MySQL-compatible database instead of SQLite. It checks that stats survive a
 * restart and that bungee mode picks up rows changed outside the plugin.
 */
package me.belrenex.statssb;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Needs MariaDB or MySQL on localhost:3306 with database, user and password "statssb" (.ci/run
 * sets them up).
 */
class MySQLStorageTest {

    @TempDir
    File folder;

    private static void execute(String sql, Object... values) throws Exception {
        // A fresh connection is opened for each statement. Values are bound by position, starting
        // at 1 as JDBC requires.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/statssb", "statssb", "statssb");
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.execute();
        }
    }

    @Test
    void statsSurviveARestartAndBungeeReadsOtherServersChanges() throws Exception {
        // Dropping the table first keeps rows from earlier runs out of this test.
        execute("DROP TABLE IF EXISTS stats");
        TestServer server = new TestServer(folder).config("type: sqlite", "type: mysql", "bungee: false", "bungee: true",
                "username: root", "username: statssb", "password: ''", "password: statssb");
        server.start();
        server.run("join Alice", "join Bob", "die Alice Bob");
        server.stop();
        // With the mysql type chosen, no SQLite stats.db file is created.
        assertFalse(new File(server.dataFolder, "stats.db").exists());

        TestServer restarted = new TestServer(folder);
        restarted.start();
        assertTrue(restarted.run("join Carol", "Carol /stats Bob").contains("[Carol] Kills: 1"));
        execute("UPDATE stats SET kills = ? WHERE name = ?", 42, "Bob");
        // The row is changed directly in the database, and after the ticks pass the plugin shows
        // 42 read back from the table.
        assertTrue(restarted.run("tick 410", "Carol /stats Bob").contains("[Carol] Kills: 42"));
    }
}
