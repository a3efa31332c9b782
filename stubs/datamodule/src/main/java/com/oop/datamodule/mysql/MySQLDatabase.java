// Stand-in for the storage library's MySQL database: a MySQL or MariaDB server reached through
// mysql-connector-j.
package com.oop.datamodule.mysql;

import com.oop.datamodule.commonsql.database.SqlDatabase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class MySQLDatabase extends SqlDatabase {
    private final String url;
    private final String username;
    private final String password;

    public MySQLDatabase(String hostname, int port, String database, String username, String password) {
        this.url = "jdbc:mysql://" + hostname + ":" + port + "/" + database;
        this.username = username;
        this.password = password;
    }

    @Override
    public Connection provideConnection() throws SQLException {
        loadDriver("com.mysql.cj.jdbc.Driver");
        return DriverManager.getConnection(url, username, password);
    }
}
