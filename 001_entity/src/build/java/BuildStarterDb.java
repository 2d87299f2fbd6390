import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import jpa.DbManager;
import util.UserSettings;

/**
 * Build step: makes the starter company database from its SQL source. The file is created through
 * DbManager.connect, so it is encrypted with the same driver, URL parameters and key as every
 * company database. Arguments: the SQL file, a scratch workspace folder, the database file to write.
 */
public class BuildStarterDb {
    public static void main(String[] args) throws Exception {
        UserSettings.getInstance().setWorkspaceDir(args[1]);
        File dbFile = new File(UserSettings.getInstance().getDbDir(), "starter-2026.PSDB");
        dbFile.getParentFile().mkdirs();
        Files.deleteIfExists(dbFile.toPath());

        if (DbManager.connect("starter-2026") != 0) {
            throw new IllegalStateException("cannot create " + dbFile);
        }
        // Statements end with ';' at the end of a line.
        for (String sql : Files.readString(Path.of(args[0])).split(";\\s*\\n")) {
            if (!sql.isBlank()) {
                DbManager.executeUpdate(sql);
            }
        }
        DbManager.commit();
        DbManager.close();

        Path target = Path.of(args[2]);
        Files.createDirectories(target.getParent());
        Files.copy(dbFile.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
    }
}
