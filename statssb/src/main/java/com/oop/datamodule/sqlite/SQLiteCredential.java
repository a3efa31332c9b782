/*
 * Works as a chained builder: folder and database name, or a ready database, are set on it, then
 * it builds an SQLite database and can test one by opening a connection.
 */
package com.oop.datamodule.sqlite;

import com.oop.datamodule.commonsql.database.SqlCredential;

import java.io.File;
import java.sql.Connection;

public class SQLiteCredential implements SqlCredential {

    private File folder;
    private String database;
    private SQLiteDatabase sqlLiteDatabase;

    @Override
    public SQLiteDatabase build() {
        // A database given through sqlLiteDatabase wins; otherwise each call builds a new instance
        // from folder and database, and that instance is not kept.
        if (this.sqlLiteDatabase != null) {
            return this.sqlLiteDatabase;
        }
        return new SQLiteDatabase(this.folder, this.database);
    }

    @Override
    public boolean test() {
        // The connection is closed at once, since reaching the body counts as success; any failure
        // is rethrown as IllegalStateException, so this never returns false.
        try (Connection connection = this.build().provideConnection()) {

            return true;
        } catch (Throwable throwable) {
            throw new IllegalStateException("SQLite database test failed...", throwable);
        }
    }

    public SQLiteCredential folder(File folder) {
        this.folder = folder;
        return this;
    }

    public SQLiteCredential database(String database) {
        this.database = database;
        return this;
    }

    public SQLiteCredential sqlLiteDatabase(SQLiteDatabase sqlLiteDatabase) {
        this.sqlLiteDatabase = sqlLiteDatabase;
        return this;
    }

}
