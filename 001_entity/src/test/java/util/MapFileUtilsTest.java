/*
 * Writes an integer-to-integer map to a file in a JUnit temporary folder, reads it back, and
 * checks that loading a path that was never written gives null.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The id remap files that the imports read are written and read back.
 */
class MapFileUtilsTest {

    @TempDir
    Path dir;

    @Test
    void mapIsSavedAndLoadedBack() {
        String file = dir.resolve("pay_type_mapping").toString();
        // The -1 value is stored as an ordinary entry, so negative ids come back unchanged.
        MapFileUtils.saveMapToFile(Map.of(5, 12, 7, -1), file);
        assertEquals(Map.of(5, 12, 7, -1), MapFileUtils.loadMapFromFile(file));
        assertNull(MapFileUtils.loadMapFromFile(dir.resolve("missing").toString()));
    }
}
