// Stand-in for the storage library's stored object: one row of a SqlStorage table. It names
// its columns (the first is the key) and values, reads itself from a row and saves its own row.
package com.oop.datamodule.commonsql.storage;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class SqlModel {
    SqlStorage<?> storage;

    /** The column names; the first is the key. */
    public abstract String[] getColumns();

    /** The values to store, in the order of getColumns(). */
    public abstract Object[] getValues();

    /** Takes the stored values from the row. */
    public abstract void load(ResultSet row) throws SQLException;

    /** Writes this object's row, off the main thread when async. */
    public void save(boolean async) {
        storage.save(this, async);
    }
}
