package base;

import math.Decimal;

/**
 * MIN_ID is declared here with no rule attached in this file.
 */
public class Consts {
	public static final int MIN_ID = 1000;
	public final static Decimal Zero = Decimal.of(0L);
	/**
	 * Money amounts use scale 2, and rates and quantities use scale 4, so values compare and
	 * format with a fixed number of decimals.
	 */
	public final static Decimal ZeroDollar = Zero.setScale(2);
	public final static Decimal ZeroRate = Zero.setScale(4);
	public final static Decimal ZeroQty = Zero.setScale(4);
	public static final String TAXYEAR = "2026";
	/**
	 * Parsed from TAXYEAR so the string and int forms cannot drift. Holiday also builds its dates
	 * from TAXYEAR.
	 */
	public static final int taxyear = Integer.parseInt(TAXYEAR);
	public final static Decimal ssTaxRate = Decimal.of(0.1240); // Combined social security tax rate (employee + employer)
	public final static Decimal ssTaxRateEmployee = Decimal.of(0.0620); // Employee social security tax rate
	public final static Decimal ssWageBase = Decimal.of(184500.00); // Social security wage base of 2026
	public final static Decimal mcTaxRate = Decimal.of(0.0290); // Combined Medicare tax rate (employee + employer)
	public final static Decimal mcTaxRateEmployee = Decimal.of(0.0145); // Employee Medicare tax rate
	public final static Decimal mcTaxRateExcess = Decimal.of(0.0090); // Medicare tax rate for earnings over threshold
	public final static Decimal mcThreshold = Decimal.of(200000.00); // Earnings threshold for increased Medicare tax
	public final static Decimal futaMaxAmt = Decimal.of(42L); // Maximum FUTA tax amount
	public final static Decimal futaRate = Decimal.of(0.0060); // FUTA tax rate
	public final static Decimal max401kDeduction = Decimal.of(24500.00); // 2026 Maximum 401(k) deduction
	public final static Decimal maxIRADeduction = Decimal.of(17000.00); // 2026 Maximum IRA deduction
	public static final String Unmapped = "Unmapped";
}
