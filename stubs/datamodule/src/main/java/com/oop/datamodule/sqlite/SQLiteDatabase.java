// Stand-in for the storage library's SQLite database: <folder>/<name>.db through sqlite-jdbc.
package com.oop.datamodule.sqlite;

import com.oop.datamodule.commonsql.database.SqlDatabase;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class SQLiteDatabase extends SqlDatabase {
    private final File file;

    public SQLiteDatabase(File folder, String name) {
        this.file = new File(folder, name + ".db");
    }

    @Override
    public Connection provideConnection() throws SQLException {
        loadDriver("org.sqlite.JDBC");
        file.getAbsoluteFile().getParentFile().mkdirs();
        return DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
    }
}
