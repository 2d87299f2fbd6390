/*
 * Computes per-pay New York State income tax withholding and, as a side effect, a local tax for
 * New York City or Yonkers that is stored on the input through setLocalTaxAmt1. The state amount
 * is annualized and reduced by a standard deduction plus 1000 per exemption. It is then taxed by
 * the inherited calcBracketTax or, above a status-specific ceiling, at one flat rate on the whole
 * amount. The local branch is chosen by matching the employee's localTaxName1 against cityNames,
 * and each branch recomputes its own annual base. The shared form adds a city list in field6
 * alongside filing status and exemptions.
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

public class StateTaxNY extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxNY.class);

	private StateTaxWithholdInfo withholdInfo = null;

	private final String[] filingStatuses = { "Single", "Married" };
	/**
	 * Entry 0 is the blank default; only entries 1 to 3 select a local tax branch, so a blank or
	 * Other city leaves the local amount unset by this method.
	 */
	private final String[] cityNames = { "", "New York", "Yonkers - Resident", "Yonkers - Nonresident", "Other" };

	// One bracket schedule per filing status: { lower bound, upper bound, rate, base tax }
	private final double[][][] bracketTable = {
		{ { 0, 8500, 0.039, 0 }, { 8500, 11700, 0.044, 332.0 }, { 11700, 13900, 0.0515, 472 }, { 13900, 80650, 0.054, 586 },
				{ 80650, 96800, 0.059, 4190 }, { 96800, 107650, 0.0703, 5143 }, { 107650, 157650, 0.0753, 5906 },
				{ 157650, 215400, 0.064, 9673 }, { 215400, 265400, 0.1144, 13369 }, { 265400, 1077550, 0.0735, 19091 } },
		{ { 0, 8500, 0.039, 0 }, { 8500, 11700, 0.044, 332.0 }, { 11700, 13900, 0.0515, 472 }, { 13900, 80650, 0.054, 586 },
				{ 80650, 96800, 0.059, 4190 }, { 96800, 107650, 0.0657, 5143 }, { 107650, 157650, 0.0707, 5855 },
				{ 157650, 211550, 0.0801, 9388 }, { 211550, 323200, 0.064, 13708 }, { 323200, 373200, 0.1349, 20854 },
				{ 373200, 1077550, 0.0735, 27600 }, { 1077550, 2155350, 0.0765, 79369 } },
	};

	/**
	 * Holds the same rows as bracketTable; the Yonkers resident branch uses it to recompute the
	 * state tax before taking its share.
	 */
	private final double[][][] yonkersBracketTable = {
		{ { 0, 8500, 0.039, 0 }, { 8500, 11700, 0.044, 332.0 }, { 11700, 13900, 0.0515, 472 }, { 13900, 80650, 0.054, 586 },
				{ 80650, 96800, 0.059, 4190 }, { 96800, 107650, 0.0703, 5143 }, { 107650, 157650, 0.0753, 5906 },
				{ 157650, 215400, 0.064, 9673 }, { 215400, 265400, 0.1144, 13369 }, { 265400, 1077550, 0.0735, 19091 } },
		{ { 0, 8500, 0.039, 0 }, { 8500, 11700, 0.044, 332.0 }, { 11700, 13900, 0.0515, 472 }, { 13900, 80650, 0.054, 586 },
				{ 80650, 96800, 0.059, 4190 }, { 96800, 107650, 0.0657, 5143 }, { 107650, 157650, 0.0707, 5855 },
				{ 157650, 211550, 0.0801, 9388 }, { 211550, 323200, 0.064, 13708 }, { 323200, 373200, 0.1349, 20854 },
				{ 373200, 1077550, 0.0735, 27600 }, { 1077550, 2155350, 0.0765, 79369 } }, 
	};

	// { lower bound, upper bound (-1 = open), deduction }
	private final double[][] nonresidentDeductionTable = { {0, 3999.99, 4000 }, {3999.99, 10000, 3000 }, {10000, 20000, 2000 },
			{ 20000, 30000, 1000 }, {30000, -1, 0 } };

	/**
	 * A single schedule for every filing status, used only by the New York City branch.
	 */
	private final double[][] nycBracketTable = { { 0, 8000, 0.0205, 0 }, { 8000, 8700, 0.028, 164.0 }, { 8700, 15000, 0.0325, 184 },
			{ 15000, 25000, 0.0395, 388 }, { 25000, 60000, 0.0415, 783 }, { 60000, -1, 0.0425, 2236 } };

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}

		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

		// Single default; it changes to 7950 only when the status matches Married.
		double standardDeduction = 7400;
		EmployeeDao employee = input.getEmployee();
		double income = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();

		String stateFilingStatus = employee.getStateFilingStatus();
		// A blank stateInfo1 means no exemptions, and a non-numeric value makes parseInt throw
		// NumberFormatException.
		int taxExemptions = (Utils.isEmpty(employee.getStateInfo1())) ? 0 : Integer.parseInt(employee.getStateInfo1());
		int index = 0; // single
		if (filingStatuses[1].equalsIgnoreCase(stateFilingStatus)) {
			index = 1; // married
			standardDeduction = 7950;
		}

		// E.g. single with 60000 annual income and 1 exemption: 60000 - (7400 + 1000) = 51600 goes
		// to the schedule.
		double taxableIncome = income - (standardDeduction + taxExemptions * 1000.0);
		double tax;
		// Above 1077550 for Single or 2155350 for Married, the whole taxable income is taxed at
		// one flat rate instead of by bracket; e.g. a single taxable income of 2000000 gives
		// 0.1045 * 2000000 = 209000 a year. A status matching neither name never takes this path.
		if ((filingStatuses[0].equalsIgnoreCase(stateFilingStatus) && taxableIncome > 1077550)
				|| (filingStatuses[1].equalsIgnoreCase(stateFilingStatus) && taxableIncome > 2155350)) {
			if (taxableIncome < 5000000) {
				tax = 0.1045 * taxableIncome;
			} else if (taxableIncome < 25000000) {
				tax = 0.111 * taxableIncome;
			} else {
				tax = 0.117 * taxableIncome;
			}
		} else {
			tax = calcBracketTax(bracketTable[index], taxableIncome);
		}

		// Clamps a negative result to zero, then spreads it over the pays; this state amount is
		// the method's return value whatever the local branches below compute.
		tax = (tax < 0) ? 0 : tax / input.getNumberOfPays();
		logger.info("State Income Tax amount=" + tax);

		// Local city income tax
		if (cityNames[1].equalsIgnoreCase(employee.getLocalTaxName1())) {
			if (input != null && input.getPayPeriod() != null && input.getPayPeriod().getNumberOfPays() != 0) {
				logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

				EmployeeDao employee1 = input.getEmployee();
				double income1 = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
				int taxExemptions1 = (Utils.isEmpty(employee1.getStateInfo1())) ? 0 : Integer.parseInt(employee1.getStateInfo1());
				boolean isSingleFilingStatus = filingStatuses[0].equalsIgnoreCase(employee1.getStateFilingStatus());

				// Apply personal exemption
				double deductionAmount = (isSingleFilingStatus) ? 5000.0 : 5500.0;
				// Any status other than Single, including null, takes the 5500 deduction; e.g.
				// single 60000 with 1 exemption leaves 60000 - 6000 = 54000 for nycBracketTable.
				double taxableIncome1 = income1 - (taxExemptions1 * 1000.0 + deductionAmount);

				double tax1 = calcBracketTax(nycBracketTable, taxableIncome1);
				// The per-pay city tax is clamped at zero and stored on the input rounded half-up
				// to cents, separate from the returned state amount.
				tax1 = (tax1 < 0) ? 0 : tax1 / input.getNumberOfPays();
				logger.info("NYC Income Tax amount=" + tax1);
				input.setLocalTaxAmt1(Decimal.valueOf(tax1).setScale(2, RoundingMode.HALF_UP));
			} else {
				logger.error("Empty input or Unknown pay frequency - " + input);
			}

		} else if (cityNames[2].equalsIgnoreCase(employee.getLocalTaxName1())) {

			if (input != null && input.getPayPeriod() != null && input.getPayPeriod().getNumberOfPays() != 0) {
				logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

				EmployeeDao employee1 = input.getEmployee();
				double income1 = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();

				String stateFilingStatus1 = employee1.getStateFilingStatus();
				int taxExemptions1 = (Utils.isEmpty(employee1.getStateInfo1())) ? 0 : Integer.parseInt(employee1.getStateInfo1());

				double standardDeduction1 = 7400;
				int index1 = 0; // single
				if (filingStatuses[1].equalsIgnoreCase(stateFilingStatus1)) {
					index1 = 1; // married
					standardDeduction1 = 7950;
				}

				// Repeats the state computation with its own variables, so the Yonkers base equals
				// the state tax figure.
				double taxableIncome1 = income1 - (standardDeduction1 + taxExemptions1 * 1000.0);
				double tax1;
				if ((filingStatuses[0].equalsIgnoreCase(stateFilingStatus1) && taxableIncome1 > 1077550)
						|| (filingStatuses[1].equalsIgnoreCase(stateFilingStatus1) && taxableIncome1 > 2155350)) {
					if (taxableIncome1 < 5000000) {
						tax1 = 0.1045 * taxableIncome1;
					} else if (taxableIncome1 < 25000000) {
						tax1 = 0.111 * taxableIncome1;
					} else {
						tax1 = 0.117 * taxableIncome1;
					}
				} else {
					tax1 = calcBracketTax(yonkersBracketTable[index1], taxableIncome1);
				}

				tax1 = (tax1 < 0) ? 0 : tax1 / input.getNumberOfPays();
				// The Yonkers resident tax is 16.75% of the per-pay state amount; e.g. 200 of
				// state tax per pay gives 33.50.
				tax1 = tax1 * 0.1675;
				logger.info("Yonkers city Income Tax amount=" + tax1);
				input.setLocalTaxAmt1(Decimal.valueOf(tax1).setScale(2, RoundingMode.HALF_UP));
			} else {
				logger.error("Empty input or Unknown pay frequency - " + input);
			}

		} else if (cityNames[3].equalsIgnoreCase(employee.getLocalTaxName1())) {
			// Yonkers nonresident
			if (input != null && input.getPayPeriod() != null && input.getPayPeriod().getNumberOfPays() != 0) {
				logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
				double income1 = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
				double tax1 = 0;
				// Finds the row whose range holds the annual income (lower bound exclusive, upper
				// inclusive, a negative upper meaning open) and taxes what remains after its
				// deduction at 0.5%. E.g. 25000 hits the 1000 row, giving (25000 - 1000) * 0.005 =
				// 120 a year. Income of zero or less matches no row and leaves tax1 at 0.
				for (int i = 0; i < nonresidentDeductionTable.length; i++) {
					if (income1 > nonresidentDeductionTable[i][0] && (income1 <= nonresidentDeductionTable[i][1] || nonresidentDeductionTable[i][1] < 0)) {
						tax1 = (income1 - nonresidentDeductionTable[i][2]) * 0.005;
						break;
					}
				}
				// A negative result, e.g. 3000 income minus the 4000 deduction, is clamped to zero
				// before dividing by the pays.
				tax1 = (tax1 < 0) ? 0 : tax1 / input.getNumberOfPays();
				logger.info("Yonkers Nonresident Income Tax amount=" + tax1);
				input.setLocalTaxAmt1(Decimal.valueOf(tax1).setScale(2, RoundingMode.HALF_UP));
			} else {
				logger.error("Empty input or Unknown pay frequency - " + input);
			}
		}

		return Decimal.valueOf(tax).setScale(2, RoundingMode.HALF_UP);
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("NY");

			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));

			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);

			withholdInfo.setLabel5(null);

			withholdInfo.setLabel6("City: ");
			withholdInfo.setField6(Arrays.asList(cityNames));
		}
		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField4("1");
		// The blank city default selects no local tax branch.
		withholdInfo.setField6Value("");

		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
		initStateTaxWithholdInfoImpl();
		if (employee != null) {
			withholdInfo.setField3Value(employee.getStateFilingStatus());
			withholdInfo.setField4(employee.getStateInfo1());
			// The city round-trips through localTaxName1, which calcStateIncomeTax reads to pick
			// the local branch.
			withholdInfo.setField6Value(employee.getLocalTaxName1());
		}
		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo info) {
		if (employee != null && info != null) {
			// Copies all three form values back to the fields read by getStateTaxWithholdInfoImpl;
			// a null argument makes this do nothing.
			employee.setStateFilingStatus(info.getField3Value());
			employee.setStateInfo1(info.getField4());
			employee.setLocalTaxName1(info.getField6Value());
		}
	}
}
