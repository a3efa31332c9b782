// Stand-in for the storage library's H2 database: an embedded H2 file database
// <folder>/<name> through the H2 driver.
package com.oop.datamodule.h2;

import com.oop.datamodule.commonsql.database.SqlDatabase;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class H2Database extends SqlDatabase {
    private final File file;

    public H2Database(File folder, String name) {
        this.file = new File(folder, name);
    }

    @Override
    public Connection provideConnection() throws SQLException {
        loadDriver("org.h2.Driver");
        return DriverManager.getConnection("jdbc:h2:" + file.getAbsolutePath());
    }
}
