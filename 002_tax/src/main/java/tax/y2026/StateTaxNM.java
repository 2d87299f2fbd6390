/*
 * Computes per-pay New Mexico income tax withholding, and exposes filing status and an exemptions
 * field through a shared StateTaxWithholdInfo form. calcStateIncomeTax annualizes the per-pay
 * taxable amount and picks one of three schedules by filing status. It passes the full annual
 * income to the inherited calcBracketTax with no exemption or deduction subtracted, then divides
 * the result back over the number of pays. The form is created once per instance, reset to
 * defaults on each init call, filled from the employee on get and copied back on save.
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

public class StateTaxNM extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxNM.class);

	private StateTaxWithholdInfo withholdInfo = null;

	/**
	 * Position i selects bracketTable[i]; entry 0 is the default form value and the fallback for
	 * unmatched statuses.
	 */
	private String[] filingStatuses = { "Single", "Married", "Head of Household" };

	// One bracket schedule per filing status: { lower bound, upper bound (-1 = open), rate, base tax }
	private double[][][] bracketTable = { 
		{ { 0, 8050, 0, 0 }, 
			{ 8050, 13550, 0.015, 0 },
			{ 13550, 20550, 0.032, 82.5 }, 
			{ 20550, 24550, 0.032, 306.5 }, 
			{ 24550, 33550, 0.043, 434.5 }, 
			{ 33550, 41550, 0.043, 821.5 }, 
			{ 41550, 58550, 0.047, 1165.5 }, 
			{ 58550, 74550, 0.047, 1964.5 }, 
			{ 74550, 218050, 0.049, 2716.5 }, 
			{ 218050, -1, 0.059, 9748.0 } 
	}, 
		{ { 0, 16100, 0, 0 }, 
			{ 16100, 24100, 0.015, 0 }, 
			{ 24100, 32100, 0.032, 120.0 }, 
			{ 32100, 41100, 0.032, 376.0 }, 
			{ 41100, 57100, 0.043, 664.0 }, 
			{ 57100, 66100, 0.043, 1352.0 } , 
			{ 66100, 102100, 0.047, 1739.0 }, 
			{ 102100, 116100, 0.047, 3431.0 }, 
			{ 116100, 331100, 0.049, 4089.0 }, 
			{ 331100, -1, 0.059, 14624.0 } 
	}, 
		{ { 0, 12075, 0, 0 }, 
			{ 12075, 20075, 0.015, 0.0 }, 
			{ 20075, 28075, 0.032, 120 }, 
			{ 28075, 37075, 0.032, 376 }, 
			{ 37075, 53075, 0.043, 664 }, 
			{ 53075, 62075, 0.043, 1352 }, 
			{ 62075, 98075, 0.047, 1739.0 }, 
			{ 98075, 112075, 0.047, 3431 }, 
			{ 112075, 327075, 0.049, 4089 }, 
			{ 327075, -1, 0.059, 14624.0 } 
	} };

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		// Guards the later division by the number of pays, returning zero tax for such input.
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}

		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

		EmployeeDao employee = input.getEmployee();
		// Annual income, e.g. 2000 per pay times 24 pays gives 48000, goes straight to the
		// schedule; stateInfo1 is not read here.
		double income = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();

		String stateFilingStatus = employee.getStateFilingStatus();

		// A null or unrecognized status stays on the Single schedule; matching ignores case.
		int index = 0; // single
		if (filingStatuses[1].equalsIgnoreCase(stateFilingStatus)) {
			index = 1; // married
		} else if (filingStatuses[2].equalsIgnoreCase(stateFilingStatus)) {
			index = 2;
		}

		double tax = calcBracketTax(bracketTable[index], income);
		// Negative annual tax becomes zero; otherwise, e.g., 1200 annual tax over 24 pays gives 50
		// per pay before half-up rounding to cents.
		tax = (tax < 0) ? 0 : tax / input.getNumberOfPays();
		logger.info("State Income Tax amount=" + tax);
		return Decimal.valueOf(tax).setScale(2, RoundingMode.HALF_UP);
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("NM");

			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));

			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);

			withholdInfo.setLabel5(null);

			withholdInfo.setLabel6(null);
		}
		// Runs on every call, so the defaults Single and 1 replace whatever the shared form held.
		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField4("1");

		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
		initStateTaxWithholdInfoImpl();
		if (employee != null) {
			withholdInfo.setField3Value(employee.getStateFilingStatus());
			// Exemptions are kept in stateInfo1, shown in field4 and written back on save; the
			// calculation above does not use them.
			withholdInfo.setField4(employee.getStateInfo1());
		}
		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo info) {
		// Writes to the fields read by getStateTaxWithholdInfoImpl; a null argument makes this do
		// nothing.
		if (employee != null && info != null) {
			employee.setStateFilingStatus(info.getField3Value());
			employee.setStateInfo1(info.getField4());
		}
	}
}
