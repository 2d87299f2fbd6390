/*
 * Computes South Carolina state withholding for one pay period using Decimal arithmetic.
 * calcStateIncomeTax annualizes the taxable amount and, when exemptions are claimed, subtracts a
 * per-exemption amount and a capped percentage deduction. It then applies the matching bracket
 * from its table and divides the result back to one period. The withholding-info methods share one
 * cached form object, which carries only the exemption count to and from the employee.
 */
package tax.y2025;

import base.InputFieldType;

import entity.EmployeeDao;

import java.math.RoundingMode;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

public class StateTaxSC extends AbstractStateTax {
	
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxSC.class);

	/**
	 * These three values are used only when at least one exemption is claimed: an amount per
	 * exemption, a ceiling on the deduction, and the 10% rate of that deduction.
	 */
	private final Decimal exemptionAmount = Decimal.of(4860d);

	private final Decimal maxExemptionDeduction = Decimal.of(7300d);

	private final Decimal deductionRate = Decimal.of(0.10d);

	/**
	 * Columns are floor, cap (-1 for none), rate and an amount subtracted after the rate is
	 * applied; the row is chosen by the annual amount rounded up to whole dollars.
	 */
	private double[][] taxBrackets = {
		{0,			3560,		0,			0},
		{3560,		17830,		0.03,		106.8},
		{17830,		-1,			0.062,		677.36}
	};


	private StateTaxWithholdInfo withholdInfo = null;

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput in) {
		if((in == null) || (in.getPayPeriod() == null) || (in.getPayPeriod().getNumberOfPays().intValue() == 0)) {
			logger.error("Empty input or Unknown pay frequency - " + in);
			return Decimal.ZERO;

		}

		Decimal result = Decimal.ZERO;

		Decimal times = Decimal.of(in.getNumberOfPays().intValue());
        EmployeeDao emp = in.getEmployee();
		// Empty means zero exemptions, and a non-numeric value throws NumberFormatException; the
		// input must carry an employee.
		int exemptions = Utils.isEmpty(emp.getStateInfo1()) ? 0 : Integer.parseInt(emp.getStateInfo1());
        Decimal taxableAmt = in.getTaxableAmt().multiply(times);
        // Example: 50000 a year with 1 exemption subtracts 4860 and a deduction of 5000 (10%,
        // under the 7300 ceiling), leaving 40140.
        if(exemptions > 0) {
            Decimal amt     = Decimal.of(exemptions);
            Decimal totalEx = exemptionAmount.multiply(amt);
            Decimal deduction = taxableAmt.multiply(deductionRate);
            if(deduction.compareTo(maxExemptionDeduction) > 0) {
                deduction = maxExemptionDeduction;
            }
            taxableAmt      = taxableAmt.subtract(totalEx).subtract(deduction);
		}

		// The rounded-up value is used only to match a bracket; the tax itself is computed on the
		// unrounded amount.
		int taxableAmount = taxableAmt.setScale(0, RoundingMode.CEILING).intValue();

		// Calculate the withholding tax amount
		for(int i=0; i < taxBrackets.length; i++) {
			// The ranges do not overlap, so at most one row matches, and a negative amount matches
			// none and leaves the result at zero. Example: 40140 falls in the top row, giving
			// 40140 × 0.062 − 677.36 = 1811.32 a year.
			if((taxableAmount >= taxBrackets[i][0]) &&
					(taxBrackets[i][1] < 0 || taxableAmount < taxBrackets[i][1])) {
				result =  taxableAmt.multiply(Decimal.of(taxBrackets[i][2])).subtract(Decimal.of(taxBrackets[i][3]));
			}
		}

		// Divides the annual tax back to one period, so 1811.32 over 12 pays gives 150.94.
		result = result.divide(times, 2, RoundingMode.HALF_UP);

		return result;
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if(withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("SC");

			withholdInfo.setLabel3(null);

			withholdInfo.setLabel4("Exemptions:");
			withholdInfo.setField4Type(InputFieldType.INTEGER);

			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);

		}

		// Reset to 1 on every call; get then replaces it with the employee's stored value.
		withholdInfo.setField4("1");

		return withholdInfo;

	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao emp) {
		initStateTaxWithholdInfoImpl();

		if(emp != null) {
			withholdInfo.setField4(emp.getStateInfo1());
		}

		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao emp, StateTaxWithholdInfo withholdInfo) {
		if((emp != null) && (withholdInfo != null)) {
			emp.setStateInfo1(withholdInfo.getField4());
		}
		
	}

}
