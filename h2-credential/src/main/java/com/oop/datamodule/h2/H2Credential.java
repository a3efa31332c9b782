/*
 * Holds either an H2 folder and database name or a ready H2Database, set through chained setters,
 * and turns them into an H2Database. test() builds one and opens a connection to prove it works.
 */
package com.oop.datamodule.h2;

import com.oop.datamodule.commonsql.database.SqlCredential;

import java.io.File;

public class H2Credential implements SqlCredential {
    private File folder;
    private String database;
    private H2Database h2Database;

    @Override
    public H2Database build() {
        // A preset instance wins. Otherwise every call builds a fresh H2Database from folder and
        // database, so repeated calls do not share one.
        if (h2Database != null) {
            return h2Database;
        }
        return new H2Database(folder, database);
    }

    @Override
    public boolean test() {
        try {
            // The empty body means that only opening the connection is checked.
            build().getConnection().use(connection -> {

            });
            return true;
        }catch (Throwable throwable){
            // Any Throwable, errors included, is rethrown wrapped, so test() never returns false.
            throw new IllegalStateException("H2 database test failed...", throwable);
        }
    }

    public H2Credential folder(File folder) {
        this.folder = folder;
        return this;
    }

    public H2Credential database(String database) {
        this.database = database;
        return this;
    }

    public H2Credential h2Database(H2Database h2Database) {
        this.h2Database = h2Database;
        return this;
    }

    public File folder() {
        return folder;
    }

    public String database() {
        return database;
    }

    public H2Database h2Database() {
        return h2Database;
    }
}
