/*
 * Formats each log record as one plain-text line with the same layout as the console formatter but
 * with no color escapes: timestamp, level padded to seven characters, source class and method,
 * message, then any stack trace.
 */
package log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class FileFormatter extends Formatter {

    private static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    @Override
    public String format(LogRecord r) {
        Level lvl = r.getLevel();

        String classAndMethodName;
        if (lvl.intValue() >= Level.WARNING.intValue()) {
            // Takes the first stack frame of the record's source class; when formatting runs
            // outside the logging call no frame matches and -1 is printed.
            int lineNo = StackWalker.getInstance().walk(frames -> frames.filter(frame -> frame.getClassName().equals(r.getSourceClassName()))
                    .findFirst()
                    .map(frame -> frame.getLineNumber())
                    .orElse(-1));
            classAndMethodName = String.format(" [%s.%s():%d]", r.getSourceClassName(), r.getSourceMethodName(), lineNo);
        } else {
            classAndMethodName = String.format(" [%s.%s()]", r.getSourceClassName(), r.getSourceMethodName());
        }

        // The timestamp is taken when the record is formatted, from LocalDateTime.now(), not from
        // the record's own instant.
        StringBuilder sb = new StringBuilder()
                .append(dateFormatter.format(LocalDateTime.now()))
                .append(" ")
                .append(String.format("%-7s", lvl))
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
        return sb.toString();
    }
}
