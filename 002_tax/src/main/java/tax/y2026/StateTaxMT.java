/*
 * Computes Montana per-pay withholding from annualized taxable pay, using one of three bracket
 * tables chosen by state filing status. It also maps filing status and an exemption count to and
 * from a StateTaxWithholdInfo form. No deduction or exemption is subtracted before the inherited
 * calcBracketTax runs; the first row of each table carries a 0 rate. The form object is built once
 * and reset to defaults on each init call, which getStateTaxWithholdInfoImpl makes before copying
 * in the employee's values.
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

public class StateTaxMT extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxMT.class);
	private StateTaxWithholdInfo withholdInfo = null;
	private static final String[] filingStatuses = {"Single", "Married", "Head of Household"};
	/**
	 * The tables follow filingStatuses order; each row is wage from, wage to, rate and prior
	 * brackets' tax, and the last row uses -1 as its upper bound.
	 */
	private final double[][][] taxBrackets = {
		{
			{0, 16100, 0, 0},
			{16100, 63600, 0.0470, 0},
			{63600, -1, 0.0565, 2233}			
		},
		{
			{0, 32200, 0, 0},
			{32200, 127200, 0.0470, 0},
			{127200, -1, 0.0565, 4465}			
		},
		{
			{0, 24150, 0, 0},
			{24150, 95400, 0.0470, 0},
			{95400, -1, 0.0565, 3349}			
		}
	};

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
			logger.error("Empty input or Unknown pay frequency - "+input);
			return Decimal.ZERO;
		}
		
		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		StateTaxInput taxInput = input;
		EmployeeDao employee = taxInput.getEmployee();
		String stateStatus = employee.getStateFilingStatus();
		// Example: 3,000 a month times 12 is 36,000, which goes to the bracket table unchanged.
		double annualIncome = taxInput.getTaxableAmt().doubleValue() * taxInput.getNumberOfPays();
		// Only Single and Married, ignoring case, pick tables 0 and 1; any other text, including
		// null or blank, falls to the Head of Household table at 2.
		int bracketNo = filingStatuses[0].equalsIgnoreCase(stateStatus) ? 0 : 
			(filingStatuses[1].equalsIgnoreCase(stateStatus) ? 1 : 2);
		
		double stateTax = calcBracketTax(taxBrackets[bracketNo], annualIncome);
		// A negative bracket result is clamped to zero before dividing by the pay count.
		stateTax = stateTax < 0 ? 0 : stateTax / taxInput.getNumberOfPays();
		logger.info("State Income Tax amount=" + stateTax);
			
		// round to whole dollars and format the output
		return Decimal.valueOf(stateTax).setScale(0, RoundingMode.HALF_UP).setScale(2);	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("MT");
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);
		}
		
		// The filing-status selection and the exemption count are reset here.
		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField4("1");
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {
		initStateTaxWithholdInfoImpl();
		
		if (dao != null) {
			withholdInfo.setField3Value(dao.getStateFilingStatus());
			// stateInfo1 is shown as the exemption count, but calcStateIncomeTax does not read it.
			withholdInfo.setField4(dao.getStateInfo1());
		}
		
		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao dao, StateTaxWithholdInfo info) {
		if (dao == null || info == null) {
			return;
		}
		dao.setStateFilingStatus(info.getField3Value());
		dao.setStateInfo1(info.getField4());
	}
}
