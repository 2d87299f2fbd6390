package base;

/**
 * How a deduction is computed. The constant name is what deduction_method stores.
 */
public enum DeductionMethod {
	Percentage, Fixed, Variable
}
