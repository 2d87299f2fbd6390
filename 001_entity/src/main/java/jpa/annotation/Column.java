/*
 * Runtime field annotation holding a column name, a scale that defaults to 2 and a nullable flag.
 */
package jpa.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Column {
    String name() default "";
    int scale() default 2;
    boolean nullable() default true;
}
