/*
 * Computes per-pay New Jersey income tax withholding, and moves the employee's filing status and
 * exemption count to and from a shared StateTaxWithholdInfo form. calcStateIncomeTax annualizes
 * the per-pay taxable amount and subtracts 1000 per exemption. It then runs the inherited
 * calcBracketTax over the schedule chosen by filing status and divides the result back over the
 * number of pays. initStateTaxWithholdInfoImpl builds the form once per instance;
 * getStateTaxWithholdInfoImpl fills it from an employee and saveStateTaxWithholdInfoImpl copies it
 * back, with field3 carrying the filing status and field4 the exemption count kept in stateInfo1.
 */
package tax.y2026;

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

public class StateTaxNJ extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxNJ.class);

	/**
	 * Built lazily and shared by every call on this instance, so callers get the same object back
	 * and each init or get call overwrites values a previous caller saw.
	 */
	private StateTaxWithholdInfo withholdInfo = null;

	/**
	 * Order matters: position i selects bracketTable[i], and entry 0 is both the default form
	 * value and the fallback schedule.
	 */
	private String[] filingStatuses = { "Rate A", "Rate B", "Rate C", "Rate D", "Rate E" };
	private final double exemptionAmount = (double) 1000;

	// One bracket schedule per filing status: { lower bound, upper bound (-1 = open), rate, base tax }
	private final double[][][] bracketTable = { { { 0, 20000, 0.015, 0 }, { 20000, 35000, 0.02, 300 },
			{ 35000, 40000, 0.039, 600.0 }, { 40000, 75000, 0.061, 795.0 }, { 75000, 500000, 0.07, 2930.0 },
			{ 500000, 1000000, 0.099, 32680.0 }, { 1000000, -1, 0.118, 82180.0 } },
			{ { 0, 20000, 0.015, 0 }, { 20000, 50000, 0.02, 300 }, { 50000, 70000, 0.027, 900.0 },
					{ 70000, 80000, 0.039, 1440.0 }, { 80000, 150000, 0.061, 1830.0 }, { 150000, 500000, 0.07, 6100.0 },
					{ 500000, 1000000, 0.099, 30600.0 }, { 1000000, -1, 0.118, 80100.0 }, },
			{ { 0, 20000, 0.015, 0 }, { 20000, 40000, 0.023, 300 }, { 40000, 50000, 0.028, 760.0 },
					{ 50000, 60000, 0.035, 1040.0 }, { 60000, 150000, 0.056, 1390.0 }, { 150000, 500000, 0.066, 6430.0 },
					{ 500000, 1000000, 0.099, 29530.0 }, { 1000000, -1, 0.118, 79030.0 }, },
			{ { 0, 20000, 0.015, 0 }, { 20000, 40000, 0.027, 300 }, { 40000, 50000, 0.034, 840.0 },
					{ 50000, 60000, 0.043, 1180.0 }, { 60000, 150000, 0.056, 1610.0 }, { 150000, 500000, 0.065, 6650.0 },
					{ 500000, 1000000, 0.099, 29400.0 }, { 1000000, -1, 0.118, 78900.0 }, },
			{ { 0, 20000, 0.015, 0 }, { 20000, 35000, 0.02, 300 }, { 35000, 100000, 0.058, 600.0 },
					{ 100000, 500000, 0.065, 4370.0 }, { 500000, 1000000, 0.099, 30370.0 },
					{ 1000000, -1, 0.118, 79870.0 } } };

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		// Guards the later division by the number of pays; such input yields zero tax instead of
		// reaching the calculation.
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}

		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

		EmployeeDao employee = input.getEmployee();
		// Annualizes the per-pay amount, e.g. 1500 taxable per pay with 26 pays gives 39000.
		double income = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		
		// The exemption count comes from stateInfo1; blank means none, and a non-numeric value
		// makes parseInt throw NumberFormatException out of this method.
		int taxExemptions = (Utils.isEmpty(employee.getStateInfo1())) ? 0 : Integer.parseInt(employee.getStateInfo1());
		String stateFilingStatus = employee.getStateFilingStatus();
		// A null or unrecognized status matches none of the checks below and keeps schedule 0
		// (Rate A); matching ignores case.
		int index = 0;
		if (filingStatuses[1].equalsIgnoreCase(stateFilingStatus)) {
			index = 1;
		} else if (filingStatuses[2].equalsIgnoreCase(stateFilingStatus)) {
			index = 2;
		} else if (filingStatuses[3].equalsIgnoreCase(stateFilingStatus)) {
			index = 3;
		} else if (filingStatuses[4].equalsIgnoreCase(stateFilingStatus)) {
			index = 4;
		}
		// Apply personal exemption
		double taxableIncome = income - (taxExemptions * exemptionAmount);

		// With 39000 annual income and 2 exemptions, the schedule receives 39000 - 2000 = 37000.
		double tax = calcBracketTax(bracketTable[index], taxableIncome);
		// A negative annual result is clamped to zero; otherwise the annual tax is spread evenly,
		// e.g. 1300 over 26 pays is 50 per pay, then rounded half-up to cents on return.
		tax = (tax < 0) ? 0 : tax / input.getNumberOfPays();
		logger.info("State Income Tax amount=" + tax);
		return Decimal.valueOf(tax).setScale(2, RoundingMode.HALF_UP);
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("NJ");

			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));

			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);

			withholdInfo.setLabel5(null);

			withholdInfo.setLabel6(null);
		}
		// Runs on every call, resetting the form to Rate A and one exemption even when the object
		// already exists.
		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField4("1");

		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
		// Init first so the form exists and a null employee gets the defaults; otherwise employee
		// values replace them, including a null status or stateInfo1.
		initStateTaxWithholdInfoImpl();
		if (employee != null) {
			withholdInfo.setField3Value(employee.getStateFilingStatus());
			withholdInfo.setField4(employee.getStateInfo1());
		}
		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo info) {
		// Writes to the same employee fields getStateTaxWithholdInfoImpl reads, so a get-then-save
		// round trip leaves them unchanged; a null argument makes this do nothing.
		if (employee != null && info != null) {
			employee.setStateFilingStatus(info.getField3Value());
			employee.setStateInfo1(info.getField4());
		}
	}
}
