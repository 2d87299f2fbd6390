/*
 * Exercises the UserSettings singleton against a JUnit temporary workspace. Values set on it are
 * written by saveToSettingsFile to a properties file under the user's home folder, and the tests
 * read that file back directly. The second test also checks that the stored licence differs from
 * the value entered but decrypts to it, and that the licence helpers and a database clone all
 * report refusal.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dbaccess.DbService;

class UserSettingsTest {

    @TempDir
    Path workspace;

    /**
     * Reads the settings file straight from disk with java.util.Properties, so the assertions see
     * what was written, not what the singleton holds in memory.
     */
    private static Properties savedSettings() throws Exception {
        Properties saved = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("user.home")
                + File.separator + ".pr4us" + File.separator + "prs_settings_2026.properties")) {
            saved.load(in);
        }
        return saved;
    }

    @Test
    void settingsAreSavedAndReadBack() throws Exception {
        UserSettings settings = UserSettings.getInstance();
        settings.setWorkspaceDir(workspace.toString());
        settings.setProperty("ImportFilePath", "/imports");
        settings.saveToSettingsFile();

        Properties saved = savedSettings();
        assertEquals(workspace.toString(), saved.getProperty("WorkspaceDir"));
        assertEquals("/imports", saved.getProperty("ImportFilePath"));
        // The database folder is derived from the workspace as workspace, then PSDB, then a year
        // folder, joined with the platform separator.
        assertEquals(workspace + File.separator + "PSDB" + File.separator + "2026", settings.getDbDir());
    }

    @Test
    void licenceIsStoredEncryptedAndRefused() throws Exception {
        UserSettings settings = UserSettings.getInstance();
        settings.setWorkspaceDir(workspace.toString());
        Files.createDirectories(Path.of(settings.getDbDir()));
        settings.setEmail("owner@example.com");
        settings.setLicense("ABCDE12345");
        settings.saveToSettingsFile();

        assertEquals("ABCDE12345", settings.getLicense());
        String stored = savedSettings().getProperty("License");
        assertNotEquals("ABCDE12345", stored);
        assertEquals("ABCDE12345", SecurityUtil.decrypt(stored));

        // the licence server (the native stand-in) refuses every licence
        assertEquals(2, Utils.licenseStatus());
        assertFalse(Utils.isValidLicense());
        assertFalse(Utils.isFullLicense());
        assertFalse(Utils.isTrialLicense());

        Path source = Files.createFile(workspace.resolve("Acme.PSDB"));
        // The clone returns false here, creates no Copy.PSDB and leaves the source file in place.
        assertFalse(DbService.cloneDB(workspace.resolve("Acme").toString(), workspace.resolve("Copy").toString()));
        assertFalse(Files.exists(workspace.resolve("Copy.PSDB")));
        assertTrue(Files.exists(source));
    }
}
