package dbaccess;

import java.sql.SQLException;

import util.Utils;

/**
 * Turns an exception into the message kept by the import and DbService classes.
 */
public class DbErrorResolver {

    /**
     * Follows the cause chain down to the first SQLException, or to the root cause, and returns
     * its message. A null or empty message gives that exception's class name instead, so the
     * result is never empty.
     */
    public static String getDbErrorMsg(Exception e) {
        Throwable t = e;
        while (!(t instanceof SQLException) && t.getCause() != null)
            t = t.getCause();
        return Utils.isEmpty(t.getMessage()) ? t.getClass().getName() : t.getMessage();
    }
}
