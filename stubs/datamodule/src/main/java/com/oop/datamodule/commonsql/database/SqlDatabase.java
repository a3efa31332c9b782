// Stand-in for the storage library's SQL database: opens JDBC connections through a served
// driver, and lets one caller at a time use one.
package com.oop.datamodule.commonsql.database;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class SqlDatabase {
    private final SqlConnection connection = new SqlConnection(this);

    /** A new connection, which the caller closes. */
    public abstract Connection provideConnection() throws SQLException;

    public SqlConnection getConnection() {
        return connection;
    }

    /** Loads a JDBC driver's class, so that it registers with the DriverManager. */
    protected static void loadDriver(String driverClass) throws SQLException {
        try {
            Class.forName(driverClass);
        } catch (ClassNotFoundException e) {
            throw new SQLException("JDBC driver " + driverClass + " is missing", e);
        }
    }
}
