/*
 * Standard-output handler that flushes after every record and also filters by a level read from
 * the LogManager property for the first segment of the logger name, cached per logger name.
 */
package log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

public class StdOutHandler extends StreamHandler {
    private final ConcurrentHashMap<String, Level> levelCache = new ConcurrentHashMap<>();
    private final LogManager logManager = LogManager.getLogManager();

     public StdOutHandler() {
         setOutputStream(System.out);
    }

    @Override
    public void publish(LogRecord record) {
        if (!isLoggable(record)) return;

        String logger = record.getLoggerName();
        if (logger != null) {
            // The level is resolved once per logger name, so configuration read later is not seen
            // for names already cached.
            Level cachedLevel = levelCache.computeIfAbsent(logger, this::resolveLevel);

            if (record.getLevel().intValue() < cachedLevel.intValue()) return;
        }

        super.publish(record);
        // Flushing each record makes lines appear at once instead of waiting in the stream's
        // buffer.
        flush();
    }

    /**
     * Flushes only: standard output stays open, as with a ConsoleHandler.
     */
    @Override
    public void close() {
        flush();
    }

    private Level resolveLevel(String logger) {
        String target = logger;
        int idx = logger.indexOf('.');
        // For the logger name jpa.ResultHandler the lookup key is jpa.level; a name without a dot
        // is used whole, and a missing or unparsable value gives ALL, which leaves only the
        // handler's own level filtering.
        if (idx > 0) target = logger.substring(0, idx);
        String lvl = logManager.getProperty(target + ".level");
        if (lvl != null) {
            try {
                return Level.parse(lvl.trim());
            } catch (Exception ignored) {
                // just return default
            }
        }
        return Level.ALL;
    }
}
