/*
 * Computes New Jersey withholding per pay. Annual income less 1000 per exemption is taxed with one
 * of five rate tables, Rate A to Rate E, chosen by name from the state filing status field, using
 * the inherited calcBracketTax. The annual tax is divided back over the pays and rounded to cents.
 * One withholding-form object per instance offers the five rate names and an exemption count. Each
 * init resets it to Rate A with one exemption, getStateTaxWithholdInfoImpl fills it from the
 * employee, and saveStateTaxWithholdInfoImpl copies it back.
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

import util.Utils;

/**
 * Rate-table rows are [min, max, rate, base tax], and each base tax accumulates the rows below it,
 * e.g. Rate A at 35000: 300 + 0.02 × 15000 = 600.
 */
public class StateTaxNJ extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxNJ.class);

	private StateTaxWithholdInfo withholdInfo = null;

	/**
	 * New Jersey state has 5 tax tables: Rate A - E. The third field holds the tax table name.
	 */
	private String[] rateNames = new String[] {"Rate A", "Rate B", "Rate C", "Rate D", "Rate E"};

	/** [Rate A to Rate E][Tax range][min, max, rate, base tax] */
	private double[][][] bracketTable = {
		// Rate A
		{
			{0, 20000, 0.015, 0},
			{20000, 35000, 0.02, 300},
			{35000, 40000, 0.039, 600},
			{40000, 75000, 0.061, 795},
			{75000, 500000, 0.07, 2930},
			{500000, 1000000, 0.099, 32680},
			{1000000, -1, 0.118, 82180}
		},
		// Rate B
		{
			{0, 20000, 0.015, 0},
			{20000, 50000, 0.02, 300},
			{50000, 70000, 0.027, 900},
			{70000, 80000, 0.039, 1440},
			{80000, 150000, 0.061, 1830},
			{150000, 500000, 0.07, 6100},
			{500000, 1000000, 0.099, 30600},
			{1000000, -1, 0.118, 80100}
		},
		// Rate C
		{
			{0, 20000, 0.015, 0},
			{20000, 40000, 0.023, 300},
			{40000, 50000, 0.028, 760},
			{50000, 60000, 0.035, 1040},
			{60000, 150000, 0.056, 1390},
			{150000, 500000, 0.066, 6430},
			{500000, 1000000, 0.099, 29530},
			{1000000, -1, 0.118, 79030}
		},
		// Rate D
		{
			{0, 20000, 0.015, 0},
			{20000, 40000, 0.027, 300},
			{40000, 50000, 0.034, 840},
			{50000, 60000, 0.043, 1180},
			{60000, 150000, 0.056, 1610},
			{150000, 500000, 0.065, 6650},
			{500000, 1000000, 0.099, 29400},
			{1000000, -1, 0.118, 78900}
		},
		// Rate E
		{
			{0, 20000, 0.015, 0},
			{20000, 35000, 0.02, 300},
			{35000, 100000, 0.058, 600},
			{100000, 500000, 0.065, 4370},
			{500000, 1000000, 0.099, 30370},
			{1000000, -1, 0.118, 79870}
		}
	};

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}
		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		EmployeeDao employee = input.getEmployee();
		// For example, 3000 per pay × 12 pays − 1000 × 1 exemption = 35000. An empty stateInfo1
		// means no exemptions, and a non-numeric one makes parseInt throw.
		double income = input.getTaxableAmt().doubleValue()
			* input.getNumberOfPays().intValue() - 1000 * (Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1()));
		String stateFilingStatus = employee.getStateFilingStatus();
		// The status is the shared index into rateNames and bracketTable. Unmatched names,
		// including null and "Rate A" itself, stay at 0.
		int status = 0;

		// Comparisons ignore case, so "rate b" also selects table 1.
		if (rateNames[1].equalsIgnoreCase(stateFilingStatus)) {
			status = 1;
		} else if (rateNames[2].equalsIgnoreCase(stateFilingStatus)) {
			status = 2;
		} else if (rateNames[3].equalsIgnoreCase(stateFilingStatus)) {
			status = 3;
		} else if (rateNames[4].equalsIgnoreCase(stateFilingStatus)) {
			status = 4;
		}

		// find the tax bracket and caclulate the income tax amount
		double taxAmount = calcBracketTax(bracketTable[status], income);
		// A negative tax becomes 0; otherwise the annual tax is split evenly across the pays.
		taxAmount = taxAmount < 0 ? 0 : taxAmount / input.getNumberOfPays().doubleValue();

		logger.info("State Income Tax amount=" + taxAmount);
		// Rounded HALF_UP to cents.
		return Decimal.valueOf(taxAmount).setScale(2, RoundingMode.HALF_UP);
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("NJ");
			withholdInfo.setLabel3("State Filing Status: ");
			// The rate names double as the status choices, so the chosen name is the string
			// matched in calcStateIncomeTax.
			withholdInfo.setField3(Arrays.asList(rateNames));
			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);
		}
		// Reset on every call, so a null employee in getStateTaxWithholdInfoImpl returns Rate A
		// with one exemption.
		withholdInfo.setField3Value(rateNames[0]);
		withholdInfo.setField4("1");
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
		// init runs first so the object exists and carries the defaults before the employee's
		// values replace them.
		initStateTaxWithholdInfoImpl();
		if (employee != null) {
			withholdInfo.setField3Value(employee.getStateFilingStatus());
			withholdInfo.setField4(employee.getStateInfo1());
		}
		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo withholdInfo) {
		if (employee != null && withholdInfo != null) {
			// The rate name goes into the state filing status and the exemption count into
			// stateInfo1, the two fields calcStateIncomeTax reads.
			employee.setStateFilingStatus(withholdInfo.getField3Value());
			employee.setStateInfo1(withholdInfo.getField4());
		}
	}

}
