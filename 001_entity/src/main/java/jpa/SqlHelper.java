package jpa;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;

import math.Decimal;

public class SqlHelper {
    // Map a basic Java class to java.sql.Types
    public static int getSqlType(Class<?> javaType) {
        if (javaType == String.class) return Types.VARCHAR;
        if (javaType == LocalDate.class) return Types.DATE;
        if (javaType == LocalDateTime.class) return Types.TIMESTAMP;
        if (javaType == Integer.class || javaType == int.class) return Types.INTEGER;
        if (javaType == Long.class || javaType == long.class) return Types.BIGINT;
        if (javaType == Double.class || javaType == double.class) return Types.DOUBLE;
        if (javaType == Boolean.class || javaType == boolean.class) return Types.BOOLEAN;
        if (javaType == byte[].class) return Types.BLOB;

        // fallback
        return Types.OTHER;
    }

    // Set parameter on PreparedStatement
    public static void setObject(PreparedStatement ps, int index, Object value, Class<?> javaType) throws SQLException {
        // handle null
        if (value == null) {
            // With an untyped call, javaType is null here, so this becomes setNull(index,
            // Types.OTHER).
            int sqlType = getSqlType(javaType);
            ps.setNull(index, sqlType);
            return;
        }
        // if we don't have type info, use setObject
        if (javaType == null) {
            // The driver infers the SQL type from the value's class.
            ps.setObject(index, value);
            return;
        }
        // store Decimal as its raw value
        if (javaType == Decimal.class) {
            // The raw long is what ResultHandler reads back and scales with the column's scale.
            value = ((Decimal)value).rawValue();
            javaType = Long.class;
        }
        // use typed setter
        ps.setObject(index, value, getSqlType(javaType));
    }

    // infer the type from the value
    public static void setObject(PreparedStatement ps, int index, Object value) throws SQLException {
        // getClass() never returns a primitive, so only wrapper branches of getSqlType apply here.
        setObject(ps, index, value, value == null ? null : value.getClass());
    }
}
