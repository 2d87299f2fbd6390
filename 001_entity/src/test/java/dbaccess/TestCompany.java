package dbaccess;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import util.UserSettings;

/**
 * Opens a new company the way a caller does: the settings point at a workspace folder, the company
 * is created from the starter database, then connected and initialised.
 */
public final class TestCompany {

    private TestCompany() {
    }

    public static DbService open(Path workspace, String name) {
        UserSettings.getInstance().setWorkspaceDir(workspace.toString());
        new File(UserSettings.getInstance().getDbDir()).mkdirs();
        assertTrue(DbService.createDB(name), DbService.getMsg());
        DbService db = DbService.getInstance();
        assertTrue(db.connectDBAndInit(name), DbService.getMsg());
        return db;
    }
}
