/*
 * Turns the rows of a JDBC ResultSet into a list in one of three shapes: a column-label map per
 * row, a single value per row taken from the first column, or an object per row filled field by
 * field through reflection. Object filling gathers the result's column labels once, then sets each
 * field that EntityInfo lists only when that field's column name appears among them. Decimal
 * values travel as long raw values rebuilt with Decimal.ofRaw. The ResultSet is read to its end
 * but is not closed here.
 */
package jpa;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import log.PrsLogger;

import math.Decimal;

public class ResultHandler {
    private static PrsLogger logger = PrsLogger.getLogger(ResultHandler.class);

    /**
     * Maps each primitive class to its wrapper so the typed getObject calls are given a reference
     * type; a request for long.class, for example, reads as Long.
     */
    private static final Map<Class<?>, Class<?>> primitiveToWrapper = Map.of(
            int.class, Integer.class,
            long.class, Long.class,
            double.class, Double.class,
            float.class, Float.class,
            boolean.class, Boolean.class,
            byte.class, Byte.class,
            short.class, Short.class,
            char.class, Character.class
    );


    /**
     * Returns one HashMap per row from column label to value, so every element is a map whatever T
     * the caller names; when two columns share a label, the later column overwrites the earlier
     * one.
     */
    public static <T> List<T> getGenericResultList(ResultSet rs) throws SQLException {
        List result = new ArrayList<T>();
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();

        while (rs.next()) {
            Map<String, Object> row = new HashMap<>(columns);
            for (int i = 1; i <= columns; ++i) {
                String col = md.getColumnLabel(i);
                Object val = rs.getObject(i);
                logger.debug("column[{}]={} value={}", i, col, val);
                row.put(col, val);
            }
            result.add(row);
        }
        return result;
    }

    public static <T> List<T> getTypedResultList(ResultSet rs, Class<T> clazz) throws Exception {
        logger.debug("getTypedResultList() called... clazz={}", clazz);
        List<T> result = new ArrayList<T>();
        EntityInfo entityInfo = EntityInfoFactory.make(clazz);

        Set<String> columnSet = new HashSet<>();
        ResultSetMetaData md = rs.getMetaData();
        // Labels are upper-cased here and entity column names are upper-cased in the field loop,
        // so matching between them ignores case.
        for (int i = 1; i <= md.getColumnCount(); ++i) {
            columnSet.add(md.getColumnLabel(i).toUpperCase());
        }

        while (rs.next()) {
            // Scalar types read only column 1 of each row; any other class is built as an entity.
            if (clazz.isPrimitive() || Number.class.isAssignableFrom(clazz) || clazz == String.class || clazz == Boolean.class || Temporal.class.isAssignableFrom(clazz) || clazz == Date.class) {

                // Both int and Integer land here; a SQL NULL adds a null element instead of going
                // through the typed read.
                if (toWrapperClass(clazz) == Integer.class) {
                    Object obj = rs.getObject(1);
                    if (obj == null) {
                        result.add(null);
                    } else {
                        result.add(rs.getObject(1, toWrapperClass(clazz)));
                    }
                } else if (clazz == Decimal.class) {
                    // A Decimal column holds the long written from rawValue(); no driver builds a
                    // Decimal itself.
                    long raw = rs.getLong(1);
                    // getLong returns 0 for SQL NULL, so wasNull decides between a null element
                    // and a Decimal.
                    result.add(rs.wasNull() ? null : (T) Decimal.ofRaw(raw));
                } else {
                    result.add(rs.getObject(1, toWrapperClass(clazz)));
                }
            } else {
                // Needs a no-argument constructor; a field whose column is absent from the result
                // keeps whatever the constructor left in it.
                T entityInstance = clazz.getDeclaredConstructor().newInstance();
                for (Field field : entityInfo.getAllFields()) {
                    String column = entityInfo.getColumnName(field).toUpperCase();
                    if (!columnSet.contains(column)) continue;

                    if (field.getType() == Decimal.class) {
                        // getLong gives 0 on NULL, so only wasNull keeps a NULL column from
                        // becoming a zero Decimal; the scale comes from the field's column
                        // metadata.
                        Long raw = rs.getLong(column);
                        if (raw != null && !rs.wasNull()) {
                            int scale = entityInfo.getColumnScale(field);
                            field.set(entityInstance, Decimal.ofRaw(raw, scale));
                        }
                    } else if (field.getType() == Integer.class) {
                        // getInt also returns 0 on NULL, so the wasNull check leaves the field
                        // unset instead of holding 0.
                        Integer value = rs.getInt(column);
                        if (!rs.wasNull())
                            field.set(entityInstance, value);
                    } else if (field.getType() == LocalDate.class) {
                        // Dates are stored as yyyy-MM-dd text, which the driver does not convert.
                        String value = rs.getString(column);
                        // Only the first ten characters are parsed, so a value that carries a time
                        // part still yields its date; a string shorter than ten characters throws.
                        if (value != null)
                            field.set(entityInstance, LocalDate.parse(value.substring(0, 10)));
                    } else {
                        Object value = rs.getObject(column, field.getType());
                        if (value != null)
                            field.set(entityInstance, value);
                    }
                }
                result.add(entityInstance);
            }
        }

        return result;
    }

    private static <T> Class<T> toWrapperClass(Class<T> type) {
        if (type.isPrimitive()) {
            return (Class<T>)primitiveToWrapper.get(type);
        }
        return type;
    }
}
