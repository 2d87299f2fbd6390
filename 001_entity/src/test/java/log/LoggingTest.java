/*
 * Tests the logging setup: the first test captures standard output, swaps standard error for a
 * throwaway stream and re-runs setup so the console handler writes into the capture. It then logs
 * one record through PrsLogger with placeholders and an exception and one through the
 * commons-logging shim. After restoring both streams and setup, it checks the console shows colour
 * codes, the filled message and both stack traces, and that the log file under the user's home
 * holds the same text without colour codes. The second test checks that the shim reports trace as
 * enabled only once the java.util.logging level reaches FINEST.
 */
package log;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.junit.jupiter.api.Test;

/**
 * logging.properties sends each record to the console through ConsoleFormatter and to the log file
 * through FileFormatter.
 */
class LoggingTest {

    @Test
    void recordsReachConsoleAndFileWithTheirException() throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Autoflush is on so each record reaches the byte buffer before it is read.
        try (PrintStream capture = new PrintStream(console, true); PrintStream errors = new PrintStream(new ByteArrayOutputStream())) {
            System.setOut(capture);
            System.setErr(errors);
            // the console handler writes to the standard output it finds when logging is set up,
            // and leaves standard error open
            PrsLogger.setupLogging();
            // The exception is passed before the arguments, and the placeholders fill in order to
            // give "check 3 of run".
            PrsLogger.getLogger(LoggingTest.class).warn("check {} of {}", new IllegalStateException("first"), 3, "run");
            Log log = LogFactory.getLog(LoggingTest.class);
            log.info("shim record", new IllegalArgumentException("second"));
            // checkError reports an error if the stream was closed, so this shows setup did not
            // close standard error.
            errors.print("");
            assertFalse(errors.checkError());
        } finally {
            System.setOut(out);
            System.setErr(err);
            // Runs setup again after restoring the streams so later logging writes to the real
            // console and not to the closed capture.
            PrsLogger.setupLogging();
        }

        String shown = console.toString();
        assertTrue(shown.contains("\u001B[33m") && shown.contains("check 3 of run"), shown);
        assertTrue(shown.contains("java.lang.IllegalStateException: first"), shown);
        assertTrue(shown.contains("shim record") && shown.contains("java.lang.IllegalArgumentException: second"), shown);

        // The file is read only after setup ran again, with the two records already written to it.
        String file = Files.readString(Path.of(System.getProperty("user.home"), "logs", "prs.log"));
        assertTrue(file.contains("check 3 of run") && file.contains("java.lang.IllegalStateException: first"), file);
        assertTrue(file.contains("java.lang.IllegalArgumentException: second"), file);
        assertTrue(!file.contains("\u001B["), "no colour codes in the file");
    }

    @Test
    void shimTraceIsEnabledOnlyWhereTraceRecordsAreLogged() {
        // FINER is one level short of trace, so the shim still reports it disabled.
        Logger.getLogger("log.trace").setLevel(Level.FINER);
        assertFalse(LogFactory.getLog("log.trace").isTraceEnabled());
        Logger.getLogger("log.trace").setLevel(Level.FINEST);
        assertTrue(LogFactory.getLog("log.trace").isTraceEnabled());
    }
}
