// Stand-in for the storage library's SqlCredential: what a database is reached with.
package com.oop.datamodule.commonsql.database;

public interface SqlCredential {
    SqlDatabase build();

    /** Opens one connection; throws when that fails. */
    boolean test();
}
