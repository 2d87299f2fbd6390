package base;

/**
 * Payment types of the monthly payroll summary. The constant name is what payment_type stores, and
 * it must equal the 'GROSSPAY' and 'VENDORPAY' literals in the DbService summary queries.
 */
public enum PayTypeDashboard {
	GROSSPAY, VENDORPAY
}
