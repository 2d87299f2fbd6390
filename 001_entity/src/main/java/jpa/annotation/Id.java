/*
 * Runtime field annotation marking an identifier field, with an autoIncrement flag that is off by
 * default.
 */
package jpa.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Id {
    boolean autoIncrement() default false;
}
