/*
 * Formats each java.util.logging record as one colored console line. The line holds an ANSI color
 * by level, a timestamp, the level name padded to seven characters, the source class and method,
 * then the message and any stack trace, followed by a color reset. Records at WARNING or above
 * also get a line number, found by walking the current stack for the first frame whose class
 * equals the record's source class name, or -1 when none matches.
 */
package log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class ConsoleFormatter extends Formatter {

    private static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    @Override
    public String format(LogRecord r) {
        // Level to escape color mapping
        Level lvl = r.getLevel();
        String color = "";
        // SEVERE, WARNING and INFO are matched by identity; CONFIG and other levels above FINE
        // keep the empty prefix, while FINE, FINER, FINEST and ALL get blue.
        if (lvl == Level.SEVERE) {
            color = "\u001B[31m"; // red
        } else if (lvl == Level.WARNING) {
            color = "\u001B[33m"; // yellow
        } else if (lvl == Level.INFO) {
            color = "\u001B[30m"; // black
        } else if (lvl.intValue() <= Level.FINE.intValue()) {
            color = "\u001B[34m"; // blue
        }

        String classAndMethodName;
        if (r.getLevel().intValue() >= Level.WARNING.intValue()) {
            // The walk covers the thread running format, so a frame of the source class is found
            // only when formatting happens inside the logging call itself.
            int lineNo = StackWalker.getInstance().walk(frames -> frames.filter(frame -> frame.getClassName().equals(r.getSourceClassName()))
                    .findFirst()
                    .map(frame -> frame.getLineNumber())
                    .orElse(-1));
            classAndMethodName = String.format(" [%s.%s():%d]", r.getSourceClassName(), r.getSourceMethodName(), lineNo);
        } else {
            classAndMethodName = String.format(" [%s.%s()]", r.getSourceClassName(), r.getSourceMethodName());
        }

        StringBuilder sb = new StringBuilder(color)
                .append(dateFormatter.format(LocalDateTime.now()))
                .append(" ")
                .append(String.format("%-7s", r.getLevel()))
                .append(classAndMethodName)
                .append(" - ")
                .append(formatMessage(r))
                .append("\n");

        if (r.getThrown() != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            r.getThrown().printStackTrace(printWriter);
            sb.append(stringWriter.toString());
        }
        // The reset comes after the stack trace, so the trace shares the level's color and later
        // console output does not.
        sb.append("\u001B[0m");
        return sb.toString();
    }
}
