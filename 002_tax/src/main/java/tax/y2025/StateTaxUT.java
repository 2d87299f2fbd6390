/*
 * Computes Utah state withholding for one pay period. It applies a flat rate to the annualized
 * taxable amount and subtracts a credit based on filing status. The credit shrinks with income
 * above a status-dependent base and is floored at zero. The annual tax is then divided back to one
 * period. The withholding-info methods share one cached form object, which carries filing status
 * and the first state info value to and from the employee.
 */
package tax.y2025;

import base.InputFieldType;

import entity.EmployeeDao;

import java.math.RoundingMode;
import java.util.Arrays;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

public class StateTaxUT extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxUT.class);

	private StateTaxWithholdInfo withholdInfo = null;
	private String[] filingStatuses = {"Single", "Married"};


	@Override
	public Decimal calcStateIncomeTax(StateTaxInput in)
	{
		// Needs a pay period with a nonzero number of pays; any other input is logged and returns
		// zero.
		if((in != null) && (in.getPayPeriod() != null) && (in.getPayPeriod().getNumberOfPays().intValue() != 0)) {

			logger.info("Pay Frequency=" + in.getPayFrequency() + ", Income=" + in.getTaxableAmt());
			double amt = 0d;

			EmployeeDao emp = in.getEmployee();
			// Only a case-insensitive match with Single counts as single, so any other status,
			// including null, uses the married amounts; the input must carry an employee.
			boolean singleFiling = filingStatuses[0].equalsIgnoreCase(emp.getStateFilingStatus());

			double taxable = in.getTaxableAmt().doubleValue() * in.getNumberOfPays().intValue();

			double taxRate = 0.0455;
			double stdDeduction = singleFiling ? 8826 : 17652; // income above this reduces the credit
			double excess = taxable - stdDeduction;
			excess = excess < 0 ? 0 : excess;
			// Example: single at 20000 a year has an excess of 11174, so the credit is 440 −
			// 145.26 = 294.74. The tax is 910 − 294.74 = 615.26 a year, or 51.27 a month; at 60000
			// the credit falls to zero.
			double credit = (singleFiling ? 440 : 880) - excess * 0.013;
			credit = credit < 0 ? 0 : credit;

			amt = (taxable * taxRate) - credit;
			// A negative amount becomes zero before the annual tax is divided back to one period.
			amt = amt < 0 ? 0 : amt / in.getNumberOfPays().doubleValue();
			logger.info("State Income Tax amount=" + amt);

			return Decimal.valueOf(amt).setScale(2, RoundingMode.HALF_UP);
		}
		logger.error("Empty input or Unknown pay frequency - " + in);
		return Decimal.ZERO;
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if(withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("UT");

			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));

			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);

			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);

		}

		// Defaults are reset on every call, and get overwrites them with the employee's values.
		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField4("1");

		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao emp) {
		initStateTaxWithholdInfoImpl();

		if(emp != null) {
			withholdInfo.setField3Value(emp.getStateFilingStatus());
			withholdInfo.setField4(emp.getStateInfo1());
		}

		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao emp, StateTaxWithholdInfo withholdInfo) {
		if((emp != null) && (withholdInfo != null)) {
			emp.setStateFilingStatus(withholdInfo.getField3Value());
			emp.setStateInfo1(withholdInfo.getField4());
		}

	}
}
