/*
 * Holds one process-wide SQLite connection, opened through a JDBC URL that carries cipher options
 * and a key, and turns annotated entity objects into insert, update, delete and lookup statements.
 * connect must succeed before prepare or any entity call, because they all use the shared
 * connection and a cache of prepared statements keyed by SQL text. Auto-commit is off, so writes
 * stay pending until commit, commitNoThrow or vacuumAndClose, and update and delete roll back when
 * more than one row changes. SQL text and field lists come from EntityInfoFactory, values are
 * bound through SqlHelper, and rows are mapped back by ResultHandler.
 */
package jpa;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import log.PrsLogger;

import util.PrsNativeService;
import util.UserSettings;

public class DbManager {
    private static PrsLogger logger = PrsLogger.getLogger(DbManager.class);

    /**
     * Appended to dbName to form the database file name inside the database directory from the
     * user settings.
     */
    private static String dbFileExtension = ".PSDB";

    private String dbName;

    /**
     * The key bytes, the String copy of the key and the URL that embeds it are static so cleanup
     * can clear them after connect; each connect overwrites them.
     */
    private static byte[] keyBytes = null;
    private static String key = null;
    private static String jdbcUrl = null;

    /**
     * Created eagerly; every static method works on this object's connection and statement cache.
     */
    private static final DbManager instance = new DbManager();
    private Connection connection;
    /**
     * Keyed by exact SQL text, so two strings that differ only in spacing get separate statements;
     * entries belong to the current connection and are closed and dropped by close and
     * vacuumAndClose.
     */
    private final Map<String, PreparedStatement> statementCache = new ConcurrentHashMap<>();

    // Private constructor to prevent instantiation
    private DbManager() {
    }

    public static DbManager getInstance() {
        return instance;
    }

    /**
     * Returns 0 when the connection opens, -3 when the native service gives a null or empty key,
     * and -2 when the driver fails, which is logged rather than thrown. Any earlier connection and
     * its cached statements are closed first, because those statements could not be used with the
     * new connection.
     */
    public static synchronized int connect(String dbName) throws SQLException {
        instance.dbName = dbName;
        close();

        // Fetch the database key from the native service
        if ((keyBytes = PrsNativeService.getInstance().call2("p7V5hmXHGAG4wQQOUfDkLQ==")) == null || keyBytes.length == 0) {
            return -3;
        }

        key = new String(keyBytes);
        // For a dbName of main the file is main.PSDB in the settings database directory; the query
        // options tell the driver to open it with the cipher and the key.
        jdbcUrl = "jdbc:sqlite:" + UserSettings.getInstance().getDbDir() + File.separator +
                instance.dbName + dbFileExtension + "?cipher=sqlcipher&key=" + key + "&legacy=4";

        try {
            instance.connection = DriverManager.getConnection(jdbcUrl);
            // With auto-commit off, every insert, update and delete stays in one open transaction
            // until commit, commitNoThrow, rollback or vacuumAndClose.
            instance.connection.setAutoCommit(false);
            return 0;
        } catch (Exception e) {
            logger.error("connect failed", e);
            return -2;
        }
    }

    /**
     * Passes the key string and the URL to the native service's call3 and zeroes the key byte
     * array in place, skipping any that is still null; the connection stays open.
     */
    public static void cleanup() {
        logger.debug("cleanup the tmp strings");
        if (key != null) {
            PrsNativeService.getInstance().call3(key);
        }

        if (jdbcUrl != null) {
            PrsNativeService.getInstance().call3(jdbcUrl);
        }

        if (keyBytes != null) {
            Arrays.fill(keyBytes, (byte) 0);
        }
    }

    /**
     * Keeps one PreparedStatement per SQL string for the life of the connection and clears
     * parameters left from its last use before returning it. A prepare failure inside
     * computeIfAbsent is rethrown as a RuntimeException wrapping the SQLException, and nothing is
     * cached for that SQL. Callers share the returned object, so binding and executing must finish
     * before the same SQL is prepared again.
     */
    public static PreparedStatement prepare(String sql) throws SQLException {
        if (instance.connection == null) throw new SQLException("Database not initialized!");
        PreparedStatement statement = instance.statementCache.computeIfAbsent(sql, s -> {
            try {
                return instance.connection.prepareStatement(s);
            } catch (SQLException e) {
                throw new RuntimeException("Could not prepare statement: " + s, e);
            }
        });
        statement.clearParameters();
        return statement;
    }

    /**
     * Closes the cached statements before the connection and logs rather than throws each error,
     * so it can run when nothing is open; the field keeps the closed connection, which isConnected
     * reports as false.
     */
    public static synchronized void close() {
        instance.statementCache.values().forEach(ps -> {
            try {
                ps.close();
            } catch (SQLException e) {
                logger.warn("Error closing prepared statement", e);
            }
        });
        instance.statementCache.clear();
        try {
            if (instance.connection != null && (!instance.connection.isClosed())) {
                instance.connection.close();
            }
        } catch (SQLException e) {
            logger.warn("Error closing connection", e);
        }
    }

    public static Connection getConnection() {
        return instance.connection;
    }

    /**
     * Returns false for a missing, closed or unqueryable connection; a check error is logged, not
     * thrown.
     */
    public static boolean isConnected() {
        try {
            if (instance.connection == null || instance.connection.isClosed()) {
                return false;
            }
        } catch (SQLException e) {
            logger.error("Error checking connection", e);
            return false;
        }
        return true;
    }

    /**
     * Returns false instead of throwing when no open connection exists; a commit error is thrown,
     * whereas commitNoThrow logs it and returns false.
     */
    public static boolean commit() throws SQLException {
        if (instance.connection == null || instance.connection.isClosed()) {
            return false;
        }
        logger.debug("Commit the change.");
        instance.connection.commit();
        return true;
    }

    public static boolean commitNoThrow() {
        try {
            if (instance.connection == null || instance.connection.isClosed()) {
                return false;
            }
            logger.debug("Commit the change.");
            instance.connection.commit();
            return true;
        } catch (SQLException e) {
            logger.error("Caught exception in commitNoThrow()", e);
            return false;
        }
    }

    /**
     * Discards every pending change on the shared connection, not only the last statement, because
     * all writes share one transaction.
     */
    public static boolean rollback() throws SQLException {
        if (instance.connection == null || instance.connection.isClosed()) return false;
        instance.connection.rollback();
        return true;
    }

    // insert an entity into database
    public static int insert(Object entity) throws Exception {
        // Binds the insert fields in EntityInfo order to positions 1, 2 and so on; for an entity
        // with an auto-increment id and two other columns, the id is left out and the two columns
        // take positions 1 and 2. The row stays uncommitted.
        EntityInfo entityInfo = EntityInfoFactory.make(entity.getClass());

        String insertQuery = entityInfo.getInsertSql();
        logger.debug("Insert Query:\n {}", insertQuery);

        PreparedStatement ps = prepare(insertQuery);

        int index = 1;
        StringBuilder parameters = new StringBuilder();
        for (var field : entityInfo.getInsertFields()) {
            if (index > 1) {
                parameters.append(", ");
            }
            // Each value is read once for the log text and again for binding, so the log shows its
            // toString.
            parameters.append(field.get(entity));
            SqlHelper.setObject(ps, index++, field.get(entity), field.getType());
        }
        logger.debug("Parameters: (" + parameters.toString() + ")");

        int rowCount = ps.executeUpdate();
        logger.debug("insert record count: {}", rowCount);
        ps.clearParameters();

        return rowCount;
    }

    /**
     * Logs any exception from insert and returns -1 instead; otherwise it returns the insert row
     * count.
     */
    public static int insertQuiet(Object entity) {
        try {
            return insert(entity);
        } catch (Exception e) {
            logger.error("Caught exception in insertQuiet()", e);
            return -1;
        }
    }

    // update a table row with information from an entity
    // the where clause is determined by @Id annotations
    // the values are specified in @Column annotations
    public static int update(Object entity) throws Exception {
        // A null entity is logged and yields 0 rows instead of an exception.
        if (entity == null) {
            logger.error("update called with null entity");
            return 0;
        }
        logger.debug("update called for {}", entity.getClass().getName());
        EntityInfo entityInfo = EntityInfoFactory.make(entity.getClass());

        String updateQuery = entityInfo.getUpdateSql();
        logger.debug("Update Query:\n {}", updateQuery);

        PreparedStatement ps = prepare(updateQuery);

        int index = 1;
        StringBuilder parameters = new StringBuilder();
        for (var field : entityInfo.getUpdateFields()) {
            if (index > 1) {
                parameters.append(", ");
            }
            parameters.append(field.get(entity));
            SqlHelper.setObject(ps, index++, field.get(entity), field.getType());
        }
        logger.debug("Parameters: (" + parameters.toString() + ")");
        logger.debug("finished update fields................");

        // Id values are bound after the SET values because the WHERE clause follows SET in the
        // generated SQL; with three non-id columns and one id, the id takes position 4.
        for ( var field : entityInfo.getIdFields()) {
            SqlHelper.setObject(ps, index++, field.get(entity), field.getType());
        }

        int rowCount = ps.executeUpdate();
        ps.clearParameters();

        // More than one changed row means the id columns do not pick a single row; the rollback
        // drops this change together with every other pending change in the transaction before the
        // exception is thrown.
        if (rowCount > 1) {
            DbManager.rollback();
            logger.error("Update entity {} rolled back as it affects multiple rows. Check the ID columns", entity.getClass().getName());
            throw new Exception("Incomplete ID Columns");
        }
        return rowCount;
    }

    public static int updateQuiet(Object entity) {
        try {
            return update(entity);
        }
        catch (Exception e) {
            logger.error("Caught exception in updateQuiet()", e);
            return -1;
        }
    }

    /**
     * Updates first and inserts only when no row matched the id values, so the result is the row
     * count of whichever statement ran last.
     */
    public static int upsert(Object entity) throws Exception {
        int rc = update(entity);
        if (rc == 0) {
            rc = insert(entity);
        }
        return  rc;
    }

    /**
     * Binds only the id fields, in declaration order, to the WHERE placeholders of the generated
     * delete SQL; as with update, more than one deleted row leads to a rollback and an exception.
     */
    public static int delete(Object entity) throws Exception {
        EntityInfo entityInfo = EntityInfoFactory.make(entity.getClass());

        String deleteQuery = entityInfo.getDeleteSql();
        logger.debug("Delete Query:\n {}", deleteQuery);

        PreparedStatement ps = prepare(deleteQuery);

        int index = 1;
        for (var field : entityInfo.getIdFields()) {
            SqlHelper.setObject(ps, index++, field.get(entity), field.getType());
        }

        int rowCount = ps.executeUpdate();
        ps.clearParameters();
        if (rowCount > 1) {
            DbManager.rollback();
            logger.error("Delete entity {} rolled back as it affects multiple rows. Check the ID columns", entity.getClass().getName());
            throw new Exception("Incomplete ID Columns");
        }
        return rowCount;
    }

    // find a row as an entity
    // with a single ID field the key is the ID value itself,
    // otherwise the key is an object holding fields named like the ID fields
    public static <T> T find(Class<T> entityClass, Object key) throws Exception {
        // With one id field the key itself is bound; with several, each id value is read by field
        // name from the key object through reflection, so the key's class must declare fields with
        // the same names or getDeclaredField throws. Returns the first mapped row, or null when
        // none match.
        EntityInfo entityInfo = EntityInfoFactory.make(entityClass);
        PreparedStatement ps;
        if (entityInfo.getIdFields().size() == 1) {
            String selectQuery = "SELECT * FROM " + entityInfo.getTableName() +  " WHERE " +
                    entityInfo.getColumnName(entityInfo.getIdFields().get(0)) + " = ?";
            ps = prepare(selectQuery);
            SqlHelper.setObject(ps, 1, key, entityInfo.getIdFields().get(0).getType());
        } else {
            // For id columns A and B the clause becomes "A = ? AND B = ?", and the values are
            // bound in the same id-field order.
            String whereClause = entityInfo.getIdFields().stream().map(id ->
                    entityInfo.getColumnName(id) + " = ?").collect(Collectors.joining(" AND "));
            String selectQuery = "SELECT * FROM " + entityInfo.getTableName() + " WHERE " + whereClause;
            ps = prepare(selectQuery);
            int i = 1;
            for (var idField : entityInfo.getIdFields()) {
                // Get the corresponding field from the key object
                var keyField = key.getClass().getDeclaredField(idField.getName());
                keyField.setAccessible(true);
                Object value = keyField.get(key);
                SqlHelper.setObject(ps, i++, value, idField.getType());
            }
        }
        try (ResultSet rs = ps.executeQuery()) {
            List<T> results = ResultHandler.getTypedResultList(rs, entityClass);
            return  results.isEmpty() ? null : results.get(0);
        } finally {
            // make sure to clear the parameters set up if the statement will be reused
            ps.clearParameters();
        }
    }

    // returns a single number result from the query, to be used with count(*) etc
    public static long count(String query, Object... params) throws SQLException {
        // Parameters bind in argument order from position 1; the first column of the first row is
        // returned as a long, or 0 when the query returns no rows.
        PreparedStatement ps = prepare(query);
        for (int i = 0; i < params.length; i++) {
            SqlHelper.setObject(ps, i + 1, params[i]);
        }
        try (ResultSet rs = ps.executeQuery()) {
            if (rs.next()) {
                return rs.getLong(1);
            }
        } finally {
            ps.clearParameters();
        }
        return 0;
    }

    public static <T> Query<T> createQuery(Class<T> entityClass) {
        return new Query<T>(entityClass);
    }

    public static <T> Query<T> createQuery(Class<T> entityClass, String query) {
        return new Query<T>(entityClass, query);
    }

    public static <T> Query<T> createQuery(String query) {
        return new Query<T>(query);
    }

    /**
     * Returns false both when the column is missing and when the metadata lookup fails, so a
     * lookup error looks like an absent column.
     */
    public static boolean isColumnExists(String tableName, String columnName) {
        if (instance.connection == null) return false;
        try (ResultSet rs = instance.connection.getMetaData().getColumns(null, null, tableName, columnName)) {
            return rs.next();
        } catch (SQLException e) {
            logger.error("Caught exception in columnExists()", e);
            return false;
        }
    }

    /**
     * Only objects of type TABLE count, so a view with that name gives false.
     */
    public static boolean isTableExists(String tableName) {
        try (ResultSet rs = instance.connection.getMetaData()
                .getTables(null, null, tableName, new String[] { "TABLE" })) {
            return rs.next();
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Uses a new Statement that is closed right after, outside the statement cache; with
     * auto-commit off the change stays pending until commit.
     */
    public static void executeUpdate(String sql) throws  SQLException {
        try(Statement s = instance.connection.createStatement()) {
            s.executeUpdate(sql);
        }
    }

    /**
     * Returns 100 when the column already exists, 0 after ALTER TABLE runs, -1 without a
     * connection and -2 when the DDL fails.
     */
    public static int addTableColumn(String tableName, String columnName, String columnType) {
        if (instance.connection == null) return -1;

        if (isColumnExists(tableName, columnName)) {
            logger.debug("column {}.{} already exists, do nothing...", tableName, columnName);
            return 100;
        }
        try {
            String ddl = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType;
            logger.warn("Running DDL statement on {}: {}", instance.dbName, ddl);

            executeUpdate(ddl);
            return 0;
        } catch (SQLException e) {
            logger.error("Caught exception in addTableColumn()", e);
            return -2;
        }
    }

    /**
     * Uses the same result codes as addTableColumn; only tableName is used for the existence
     * check, and ddl is run exactly as given.
     */
    public static int createTable(String tableName, String ddl) {
        if (instance.connection == null) return -1;

        if (isTableExists(tableName)) {
            logger.debug("table {} already exists, do nothing...", tableName);
            return 100;
        }
        try {
            logger.warn("Running DDL statement on {}: {}", instance.dbName, ddl);
            executeUpdate(ddl);
            return 0;
        } catch (SQLException e) {
            logger.error("Caught exception in createTable()", e);
            return -2;
        }
    }

    /**
     * Returns the changed row count, -1 without a connection, or -2 when the statement fails,
     * because count keeps its starting value when an exception skips the assignment.
     */
    public static int updateData(String sql) {
        if (instance.connection == null) return -1;
        int count = -2;

        try {
            logger.warn("Running data update on {}: {}", instance.dbName, sql);
            try (Statement s = instance.connection.createStatement()) {
                count = s.executeUpdate(sql);
                logger.warn("Records updated on {}: {}", instance.dbName, count);
            }
        } catch (SQLException e) {
            logger.error("Caught exception in updateData()", e);
        }
        return count;
    }

    /**
     * Closes the cached statements, commits, switches auto-commit on and runs VACUUM, which SQLite
     * does not allow inside an open transaction, then closes the connection. Returns false when no
     * open connection exists or any step throws.
     */
    public static boolean vacuumAndClose() {
        instance.statementCache.values().forEach(ps -> {
            try {
                logger.debug("closing statement: [{}]", ps.toString());
                ps.close();
            } catch (SQLException e) {
                logger.warn("Error closing prepared statement", e);
            }
        });
        instance.statementCache.clear();
        try {
            if (instance.connection == null || (instance.connection.isClosed())) {
                return false;
            }
            logger.debug("Commit the change.");
            instance.connection.commit();
            instance.connection.setAutoCommit(true);

            executeUpdate("VACUUM;");

            close();

            return true;
        } catch (SQLException e) {
            logger.error("Caught exception in vacuumAndClose()", e);
            return false;
        }
    }
}
