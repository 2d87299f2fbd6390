package base;

/**
 * Who pays a tax or deduction. The constant names are what paid_by stores, so they must stay
 * "Employee" and "Employer".
 */
public enum PaidBy {
	Employee, Employer
}
