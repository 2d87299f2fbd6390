/*
 * Wraps a java.util.logging Logger behind level methods that fill {} placeholders and record the
 * calling method's name. Loading the class runs setupLogging, which reads the first logging
 * properties found on disk or on the classpath, creates the parent directories of any file handler
 * patterns so those handlers can open their files, and then sets three library loggers to SEVERE.
 * Each level method checks the level first, so placeholders are filled only for records that will
 * be logged, and then hands a completed LogRecord to the wrapped logger.
 */
package log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class PrsLogger {
    static {
        setupLogging();
    }
    private final Logger logger;

    // Strong references so the configured library loggers keep their levels.
    private static Logger[] libLoggers;


    public static void setupLogging() {
        // load configuration
        String[] files = {"logging-test.properties", "logging.properties", "log/logging.properties"};
        boolean loaded = false;
        for (String file : files) {
            // For each name the working-directory file is tried before the classpath resource, and
            // only then the next name; a logging-test.properties on the classpath therefore wins
            // over a logging.properties on disk.
            try (InputStream in = new FileInputStream(file)) {
                // The bytes are buffered because the configuration is read twice, once for
                // directories and once by the LogManager.
                byte[] buf = readAll(in);
                createLogDirectories(new ByteArrayInputStream(buf));
                LogManager.getLogManager().readConfiguration(new ByteArrayInputStream(buf));
                loaded = true;
                break;
            } catch (Exception ignore) {
                try (InputStream in = PrsLogger.class.getClassLoader().getResourceAsStream(file)) {
                    if (in != null) {
                        byte[] buf = readAll(in);
                        createLogDirectories(new ByteArrayInputStream(buf));
                        LogManager.getLogManager().readConfiguration(new ByteArrayInputStream(buf));
                        loaded = true;
                        break;
                    }
                } catch (Exception igno) {
                }
            }
        }
        if (!loaded) {
            System.err.println("No logging properties found. Using JUL defaults.");
        }

        // set each library to suppress most logging
        String[] libs = { "net.ucanaccess", "hsqldb.db", "com.healthmarketscience.jackcess", };
        libLoggers = new Logger[libs.length];
        int i = 0;
        for (String name : libs) {
            Logger lib = Logger.getLogger(name);
            libLoggers[i++] = lib;
            // SEVERE drops everything below errors for these libraries, while parent handlers stay
            // in use so their errors still reach the root's output.
            lib.setLevel(Level.SEVERE);
            lib.setUseParentHandlers(true);
        }
    }


    /**
     * Copies the stream in 1024-byte chunks until read returns -1.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) >= 0) bout.write(buf, 0, n);
        return bout.toByteArray();
    }


    /**
     * For every key ending in .pattern, %h and %t are replaced by the home and temp directories
     * and any missing parent directory is created; a pattern of %h/logs/app.log, for example,
     * creates logs under the home directory.
     */
    private static void createLogDirectories(InputStream in) throws IOException {
        Properties p = new Properties();
        p.load(in);
        for (String key : p.stringPropertyNames()) {
            if (key.endsWith(".pattern")) {
                String val = p.getProperty(key);
                if (val == null || val.isEmpty()) continue;
                if (val.contains("%h")) val = val.replace("%h", System.getProperty("user.home"));
                if (val.contains("%t")) val = val.replace("%t", System.getProperty("java.io.tmpdir"));
                File f = new File(val);
                File parent = f.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
            }
        }
    }

    /**
     * Frames of this class are skipped when looking for the caller's method name.
     */
    private static final String className = PrsLogger.class.getName();

    public PrsLogger(String name) {
        // Logger.getLogger returns the same named logger each time, so every PrsLogger made for
        // one class shares its level and handlers.
        logger = Logger.getLogger(name);
    }

    public static PrsLogger getLogger(Class<?> clazz) {
        return new PrsLogger(clazz.getName());
    }

    public boolean isLoggable(Level lvl) {
        return logger.isLoggable(lvl);
    }

    public void info(String msg, Object ... args) {
        logRecord(Level.INFO, null, msg, args);
    }

    /**
     * When the second argument is a Throwable, Java picks this overload over the plain one, so the
     * exception becomes the record's thrown value rather than a placeholder argument.
     */
    public void info(String msg, Throwable t, Object ... args) {
        logRecord(Level.INFO, t, msg, args);
    }

    public void warn(String msg, Object ... args) {
        logRecord(Level.WARNING, null, msg, args);
    }

    public void warn(String msg, Throwable t, Object ... args) {
        logRecord(Level.WARNING, t, msg, args);
    }

    public void error(String msg, Object ... args) {
        logRecord(Level.SEVERE, null, msg, args);
    }

    public void error(String msg, Throwable t, Object ... args) {
        logRecord(Level.SEVERE, t, msg, args);
    }

    public void debug(String msg, Object ... args) {
        logRecord(Level.FINE, null, msg, args);
    }

    public void debug(String msg, Throwable t, Object ... args) {
        logRecord(Level.FINE, t, msg, args);
    }

    public void trace(String msg, Object ... args) {
        logRecord(Level.FINEST, null, msg, args);
    }

    public void trace(String msg, Throwable t, Object ... args) {
        logRecord(Level.FINEST, t, msg, args);
    }

    private void logRecord(Level lvl, Throwable t, String msg, Object ... args) {
        // Returning before substitution means disabled levels cost no string building.
        if (!logger.isLoggable(lvl)) return;

        String formatted = args.length > 0
                ? substitutePlaceholders(msg, args)
                : msg;

        LogRecord r = new LogRecord(lvl, formatted);
        r.setThrown(t);
        // The source class is the logger name, which for getLogger(Class) is the class name that
        // the formatters match stack frames against.
        r.setSourceClassName(logger.getName());

        // The first frame outside PrsLogger is the code that called info, debug or another level
        // method, so its method name is recorded.
        StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(frames -> frames.filter(
                                frame -> !frame.getClassName().equals(className))
                        .findFirst())
                .ifPresent(frame -> r.setSourceMethodName(frame.getMethodName()));

        logger.log(r);
    }

    /**
     * Each {} takes the next argument through StringBuilder.append, so a null argument prints as
     * null; with "id {} of {}" and the single argument 7 the result is "id 7 of {}", and arguments
     * beyond the placeholders are dropped.
     */
    private static String substitutePlaceholders(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) return msg;

        StringBuilder sb = new StringBuilder(msg.length() + 80);
        int start = 0, idx, argIndex = 0;
        while (argIndex < args.length && (idx = msg.indexOf("{}", start)) != -1) {
            sb.append(msg, start, idx).append(args[argIndex++]);
            start = idx + 2;
        }
        sb.append(msg.substring(start));
        return sb.toString();
    }
}
