/*
 * Reads a class's annotations once through reflection and derives what DbManager and Query need to
 * map it: table name, column names, id fields and ready INSERT, UPDATE and DELETE SQL. Only fields
 * marked Column count, in the order getDeclaredFields returns them, and that order fixes both the
 * placeholder order in the SQL and the order in which callers bind values. A class with Sql
 * instead of Table gets only the select text, and its write SQL stays null.
 */
package jpa;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Sql;
import jpa.annotation.Table;

import log.PrsLogger;

public class EntityInfo {
    private static PrsLogger logger = PrsLogger.getLogger(EntityInfo.class);
    private String tableName;
    /**
     * Base SELECT that Query uses when no SQL is given; with Table it ends in the alias e, so
     * where clauses can refer to e.column.
     */
    private String entitySql;
    private String entityName;
    private String insertSql;
    private String updateSql;
    private String deleteSql;
    private final List<Field> allFields = new ArrayList<>();
    private final List<Field> insertFields = new ArrayList<>();
    private final List<Field> updateFields = new ArrayList<>();
    private final List<Field> idFields = new ArrayList<>();
    /**
     * Lookup works both ways: by field, and by upper-cased column name so result-set names match
     * whatever their case.
     */
    private final Map<Field, String> columnNameByField = new HashMap<>();
    private final Map<Field, Integer> scaleByField = new HashMap<>();
    private final Map<String, Field> fieldByColumnName = new HashMap<>();

    public EntityInfo(Class<?> entityClass) {

        Table tableAnno = entityClass.getAnnotation(Table.class);
        if (tableAnno != null) {
            this.tableName = tableAnno.name();
            this.entitySql = "SELECT * FROM " + tableAnno.name() + " e ";
        } else {
            Sql sqlAnno = entityClass.getAnnotation(Sql.class);
            if (sqlAnno != null) {
                this.entitySql = sqlAnno.sql();
            }
        }

        this.entityName = entityClass.getName();

        for (Field field : entityClass.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                Column colAnno = field.getAnnotation(Column.class);
                // An empty Column name falls back to the field name, so a field amount with no
                // name maps to column amount.
                String colName = colAnno != null && !colAnno.name().isEmpty() ? colAnno.name() : field.getName();
                columnNameByField.put(field, colName);
                Column colAnno2 = field.getAnnotation(Column.class);
                int scale = colAnno2 != null ? colAnno2.scale() : 0;
                scaleByField.put(field, scale);
                fieldByColumnName.put(colName.toUpperCase(), field);
                allFields.add(field);

                // Id fields go into the WHERE lists and never into SET; an id marked autoIncrement
                // is also left out of INSERT so the database fills it.
                if (field.isAnnotationPresent(Id.class)) {
                    idFields.add(field);
                    if (!field.getAnnotation(Id.class).autoIncrement()) {
                        this.insertFields.add(field);
                    }
                } else {
                    this.insertFields.add(field);
                    updateFields.add(field);
                }
            }
        }

        // An empty mapping is only logged, and only for classes whose package name contains
        // entity; construction still succeeds.
        if (allFields.size() == 0) {
            if (entityClass.getPackageName().contains("entity")) {
                logger.error("Entity {} has no fields annotated", entityClass.getName());
            }
        }
        if (tableName != null) {
            List<String> insertColumns = this.insertFields.stream()
                    .map(this::getColumnName).toList();
            String columns = String.join(", ", insertColumns);
            // One placeholder per insert column, so three columns give VALUES (?, ?, ?).
            String placeholders = String.join(", ", Collections.nCopies(insertColumns.size(), "?"));
            this.insertSql = "INSERT INTO " + this.tableName + " (" + columns + ") VALUES (" + placeholders + ")";

            // Without id fields updateSql and deleteSql stay null, so DbManager.update and delete
            // get no SQL for that class.
            if (idFields.size() == 0) {
                logger.error("Entity ({}) has no ID fields, update will not be allowed", this.tableName);
                updateSql = null;
            } else {
                String setClause = this.updateFields.stream()
                        .map(field -> getColumnName(field) + " = ?")
                        .collect(Collectors.joining(", "));

                String whereClause = this.idFields.stream()
                        .map(field -> getColumnName(field) + " = ?")
                        .collect(Collectors.joining(" AND "));
                updateSql = "UPDATE " + this.tableName + " SET " + setClause + " WHERE " + whereClause;
            }

            if (idFields.size() == 0) {
                logger.error("Entity ({}) has no ID fields, deletion will not be allowed", this.tableName);
                deleteSql = null;
            } else {
                String whereClause = this.idFields.stream()
                        .map(field -> getColumnName(field) + " = ?")
                        .collect(Collectors.joining(" AND "));
                deleteSql = "DELETE FROM " + this.tableName+ " WHERE " + whereClause;
            }
        }
    }

    public String getColumnName(Field f) {
        return columnNameByField.get(f);
    }

    /**
     * The field must be a mapped column; any other field has no stored scale to unbox.
     */
    public int getColumnScale(Field f) {
        return scaleByField.get(f);
    }

    public Field getField(String colName) {
        return fieldByColumnName.get(colName.toUpperCase());
    }

    /**
     * Returns the upper-cased column names as a view backed by the internal map.
     */
    public Collection<String> getAllColumnNames() {
        return fieldByColumnName.keySet();
    }

    public String getEntityName() {
        return entityName;
    }

    public String getInsertSql() {
        return insertSql;
    }

    public String getUpdateSql() {
        return updateSql;
    }

    public String getDeleteSql() { return deleteSql; }

    public String getEntitySql() {
        return entitySql;
    }

    public List<Field> getInsertFields() {
        return insertFields;
    }

    public List<Field> getUpdateFields() {
        return updateFields;
    }

    public List<Field> getIdFields() {
        return idFields;
    }

    public List<Field> getAllFields() { return allFields; }

    public String getTableName() { return tableName; }

}
