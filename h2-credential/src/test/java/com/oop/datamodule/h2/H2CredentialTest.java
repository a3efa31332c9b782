/*
 * Checks that an H2Credential built from a folder and a database name creates that database's file
 * in the folder, and that a folder which cannot hold it makes test() throw.
 */
package com.oop.datamodule.h2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class H2CredentialTest {

    @TempDir
    File folder;

    @Test
    void testOpensTheDatabaseInTheFolder() {
        assertTrue(new H2Credential().folder(folder).database("stats").test());
        assertTrue(new File(folder, "stats.mv.db").exists());
    }

    @Test
    void testThrowsWhenTheFolderCannotHoldTheDatabase() throws Exception {
        File notAFolder = Files.createFile(folder.toPath().resolve("file")).toFile();
        // When the given "folder" is a plain file, test() throws IllegalStateException instead of
        // returning false, and the message is matched exactly.
        IllegalStateException failure = assertThrows(IllegalStateException.class, () -> new H2Credential().folder(notAFolder).database("stats").test());
        assertEquals("H2 database test failed...", failure.getMessage());
    }
}
