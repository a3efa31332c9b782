// Stand-in for the storage library's MySQLCredential: the server's address, database and login.
package com.oop.datamodule.mysql;

import com.oop.datamodule.commonsql.database.SqlCredential;

import java.sql.Connection;

public class MySQLCredential implements SqlCredential {
    private String hostname;
    private int port;
    private String database;
    private String username;
    private String password;

    @Override
    public MySQLDatabase build() {
        return new MySQLDatabase(hostname, port, database, username, password);
    }

    @Override
    public boolean test() {
        try (Connection connection = build().provideConnection()) {
            return true;
        } catch (Throwable throwable) {
            throw new IllegalStateException("MySQL database test failed...", throwable);
        }
    }

    public MySQLCredential hostname(String hostname) {
        this.hostname = hostname;
        return this;
    }

    public MySQLCredential port(int port) {
        this.port = port;
        return this;
    }

    public MySQLCredential database(String database) {
        this.database = database;
        return this;
    }

    public MySQLCredential username(String username) {
        this.username = username;
        return this;
    }

    public MySQLCredential password(String password) {
        this.password = password;
        return this;
    }
}
