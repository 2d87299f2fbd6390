package base;

/**
 * Value kinds a state withholding input field can be tagged with.
 */
public enum InputFieldType {
	TEXT, INTEGER, DECIMAL, CURRENCY
}
