/*
 * Runs several standalone main programs and checks their console output, or the log file they
 * write, for the success text each one prints. Output is captured by swapping System.out and
 * System.err for one buffer for the length of a single call and then restoring both. The
 * constructor check is pointed at the test build's class folder through a symbolic link.
 */
package util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import entity.ConstructorChecker;
import log.LoggerTest;
import math.DecimalTest;
import math.DecimalTest0;
import math.DecimalTest3;

/**
 * The programs with a main run to their end with their success output.
 */
class ProgramsTest {

    interface Program {
        void run() throws Exception;
    }

    /**
     * Both streams write into one buffer, so the returned text mixes standard and error output in
     * the order it was printed. The finally block restores the original streams even when the
     * program throws, so later tests still print normally.
     */
    private static String output(Program program) throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (PrintStream capture = new PrintStream(buffer, true)) {
            System.setOut(capture);
            System.setErr(capture);
            program.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buffer.toString();
    }

    @Test
    void decimalTestProgramsPass() throws Exception {
        assertTrue(output(() -> DecimalTest.main(new String[0])).contains("Failed    = 0"));
        assertTrue(output(() -> DecimalTest0.main(new String[0])).contains("Failed : 0"));
        assertTrue(output(() -> DecimalTest3.main(new String[0])).contains("ALL TESTS PASSED"));
    }

    @Test
    void loggerTestAndSecurityUtilRun() throws Exception {
        LoggerTest.main(new String[0]);
        // The logger program writes to prs.log under the user's home logs folder, so this check
        // reads that file instead of captured output.
        String log = Files.readString(Path.of(System.getProperty("user.home"), "logs", "prs.log"));
        assertTrue(log.contains("Calculation failed at id 101"), log);
        assertTrue(log.contains("java.lang.ArithmeticException"), log);
        assertTrue(output(() -> SecurityUtil.main(new String[0])).contains("Hello!"));
    }

    @Test
    void everyEntityClassHasANoArgConstructor() throws Exception {
        // ConstructorChecker scans ./bin; the tests run in target/, where the classes are
        Path bin = Path.of("bin");
        // Any existing bin entry is removed first, because createSymbolicLink throws when the path
        // already exists.
        Files.deleteIfExists(bin);
        Files.createSymbolicLink(bin, Path.of("classes"));
        String report = output(() -> ConstructorChecker.main(new String[0]));
        assertTrue(report.contains("Check complete."), report);
        assertFalse(report.contains("FAIL") || report.contains("Could not load"), report);
    }
}
