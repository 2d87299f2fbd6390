package jpa;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import log.PrsLogger;

import util.Utils;

/**
 * Builds a query from an entity's SQL or from given native SQL. where and orderBy text is appended
 * verbatim, and parameters are bound by position.
 */
public class Query<T> {

    private static PrsLogger logger = PrsLogger.getLogger(Query.class);
    private final Class<T> entityClass;
    private final EntityInfo entityInfo;
    private String sql = null;
    private String whereClause = "";
    private String orderByClause = "";
    private List<Object> parameters = new ArrayList<>();

    public Query(Class<T> entityClass) {
        this.entityClass = entityClass;
        this.entityInfo = EntityInfoFactory.make(entityClass);
    }

    public Query(Class<T> entityClass, String sql) {
        this.entityClass = entityClass;
        this.sql = sql;
        this.entityInfo = EntityInfoFactory.make(entityClass);
    }
    // Native query provides selects on non-entity classes (joins of tables etc)
    public Query(String sql) {
        this.sql = sql;
        this.entityClass = null; // used for returning generic maps instead of beans
        this.entityInfo = null; // no meaning, but must not be unassigned
    }

    public Query<T> where(String whereClause) {
        // Replaces any earlier where rather than combining with it. Callers pass only the
        // condition, without the WHERE keyword.
        this.whereClause = " WHERE " + whereClause;
        return this;
    }

    public Query<T> orderBy(String orderByClause) {
        this.orderByClause = " ORDER BY " + orderByClause;
        return this;
    }

    // parameters are tracked by position only
    // users must take care to set parameter values in the proper order
    // type checking is not implemented
    public Query<T> setParameter( int position, Object value) {
        // Example: setParameter(3, x) on an empty list gives [null, null, x], so the gaps are
        // bound as null.
        position--; // param are numbered from 1
        if (position < parameters.size()) {
            parameters.set(position, value);
        }
        else {
            while (position > parameters.size()) {
                parameters.add(null);
            }
            parameters.add(value);
        }
        return this;
    }

    /**
     * Returns null both for unset positions and for positions explicitly set to null.
     */
    public Object getParameterValue(int position) {
        position --;
        if (parameters != null && parameters.size() > position) {
            return parameters.get(position);
        }
        return null;
    }

    // order of operations:
    // get prepared statement from connection using query statement (which depends on the which type of query it was)
    // set a value for all query parameters, passed in order
    // run the query
    public List<T> getResultList() throws Exception {
        // An explicit sql replaces the entity SQL. where and order by are appended after it, so
        // sql should not carry its own WHERE when where() is used.
        String queryString = (this.sql == null ? this.entityInfo.getEntitySql() : this.sql) + whereClause + orderByClause;
        logger.debug("Query: {}", queryString);

        PreparedStatement ps = DbManager.prepare(queryString);

        for (int i = 0; i < parameters.size(); i++) {
            SqlHelper.setObject(ps, i + 1, parameters.get(i));
        }

        try (ResultSet rs = ps.executeQuery()) {
            if (this.entityClass == null) {
                // With no entity class, rows come back as column maps even though the list is
                // typed as T.
                return ResultHandler.getGenericResultList(rs);
            }
            else {
                return ResultHandler.getTypedResultList(rs, this.entityClass);
            }
        } finally {
            // make sure all parameters are reset after the statement may be run
            ps.clearParameters();
        }
    }

    // runs a generic native query and returns a list of maps of columns, object values
    public List<Map<String, Object>> getGenericResultList() throws Exception {
        String queryString = sql + whereClause + orderByClause;
        logger.debug("Query: {}", queryString);
        PreparedStatement ps = DbManager.prepare(queryString);

        for (int i = 0; i < parameters.size(); i++) {
            SqlHelper.setObject(ps, i + 1, parameters.get(i));
        }
        try (ResultSet rs = ps.executeQuery()) {
            if (this.entityClass != null) {
                logger.warn("Running native query while entity class was provided {}", entityClass.getName());
            }
            return ResultHandler.getGenericResultList(rs);
        } finally {
            // make sure all parameters are reset after the statement may be run
            ps.clearParameters();
        }
    }

    // deletes a single entity using provided parameters to identify the record
    public int deleteEntity() throws Exception {
        String queryString = this.entityInfo.getDeleteSql() + whereClause;
        logger.debug("Delete SQL:\n {}", queryString);

        // Binds only the setParameter values, in position order.
        PreparedStatement ps = DbManager.prepare(queryString);
        for (int i = 0; i < parameters.size(); i++) {
            SqlHelper.setObject(ps, i + 1, parameters.get(i));
        }

        int rc = ps.executeUpdate();
        logger.debug("Number of records deleted: {}", rc);

        ps.clearParameters();
        return rc;
    }

    // deletes one or more records for the entity using provided parameters to identify records
    public int deleteEntities() throws Exception {
        String queryString = "DELETE FROM " + this.entityInfo.getTableName() + whereClause;
        logger.debug("Delete Entities SQL:\n {}", queryString);

        // Without where() nothing is run and 0 is returned, so this method never empties a table.
        if (Utils.isEmpty(this.whereClause)) {
            logger.error("DELETE ALL RECORDS FROM {}??", this.entityInfo.getTableName());
            return 0;
        }

        PreparedStatement ps = DbManager.prepare(queryString);

        for (int i = 0; i < parameters.size(); i++) {
            SqlHelper.setObject(ps, i + 1, parameters.get(i));
        }

        int rc = ps.executeUpdate();
        logger.debug("Number of records deleted: {}", rc);

        ps.clearParameters();
        return rc;
    }

    // runs a generic native query to update/insert data
    public int executeUpdate() throws Exception {

        // Unlike getResultList, the order by clause is not appended. The change stays uncommitted
        // until DbManager commits.
        String queryString = sql + whereClause;
        logger.debug("SQL:\n {}", queryString);
        PreparedStatement ps = DbManager.prepare(queryString);
        StringBuilder parameters = new StringBuilder();
        for (int i = 0; i < this.parameters.size(); i++) {
            Object value = this.parameters.get(i);
            if (i > 0) {
                parameters.append(", ");
            }
            parameters.append(value);
            SqlHelper.setObject(ps, i + 1, this.parameters.get(i));
        }
        logger.debug("Parameters: (" + parameters.toString() + ")");
        int rc = ps.executeUpdate();
        logger.debug("Number of records affected: {}", rc);
        ps.clearParameters();
        return rc;
    }
}
