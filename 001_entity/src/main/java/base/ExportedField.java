/*
 * Runtime-visible field annotation that marks a field for export, with an optional export name and
 * a value kind that defaults to STRING.
 */
package base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExportedField {
	String name() default "";

	ExportedFieldType type() default ExportedFieldType.STRING;
}
