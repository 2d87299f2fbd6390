/*
 * Value kinds a field can declare through ExportedField's type element.
 */
package base;

public enum ExportedFieldType {
	STRING, INTEGER, BOOLEAN, CURRENCY
}
