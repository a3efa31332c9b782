// Stand-in for the storage library's connection handle: use() opens a connection to the
// database, runs the work and closes it, one caller at a time, so that writes from several
// threads never meet.
package com.oop.datamodule.commonsql.database;

import java.sql.Connection;
import java.sql.SQLException;

public class SqlConnection {
    private final SqlDatabase database;

    public interface Work {
        void run(Connection connection) throws SQLException;
    }

    SqlConnection(SqlDatabase database) {
        this.database = database;
    }

    public synchronized void use(Work work) throws SQLException {
        try (Connection connection = database.provideConnection()) {
            work.run(connection);
        }
    }
}
