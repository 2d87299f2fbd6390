/*
 * Computes North Carolina per-pay withholding at a flat rate and maps filing status and an
 * allowance count to and from a StateTaxWithholdInfo form. calcStateIncomeTax annualizes taxable
 * pay, subtracts either the Head of Household or the single deduction, then 2,500 per allowance,
 * applies 4.09% and divides back by the number of pays. The form object is built once; each init
 * call resets its selections, and getStateTaxWithholdInfoImpl then overlays the employee's stored
 * values.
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

public class StateTaxNC extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxNC.class);
	private double exemptionAmount = 2500;
	private double taxRate = 0.0409;
	private double singleDeduction = 12750;
	private double headOfHouseholdDeduction = 19125;
	/**
	 * Index 1 must stay the exact text that calcStateIncomeTax compares against; index 0 covers
	 * every other status.
	 */
	private final String[] filingStatuses = {"Single, Married, or Surviving Spouse", "Head of Household"};
	private StateTaxWithholdInfo withholdInfo = null;

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
			logger.error("Empty input or Unknown pay frequency - "+input);
			return Decimal.ZERO;
		}
		
		EmployeeDao dao = input.getEmployee();
		String allowanceText = dao.getStateInfo1();
		// Blank means no allowances; the text is trimmed, and non-numeric text throws
		// NumberFormatException.
		int allowance = Utils.isEmpty(allowanceText) ? 0 : Integer.valueOf(allowanceText.trim()).intValue();		
		int numberOfPays = input.getNumberOfPays();
		double stateTax = 0;
		double annualTaxableAmt = input.getTaxableAmt().doubleValue() * numberOfPays;
		double inter = 0;
		// Any status other than Head of Household, including null, gets the single deduction.
		if ("Head of Household".equalsIgnoreCase(dao.getStateFilingStatus())) {
			inter = annualTaxableAmt - this.headOfHouseholdDeduction;
		} else {
			inter = annualTaxableAmt - this.singleDeduction;
		}
		
		// Zero or negative allowance counts subtract nothing.
		if (allowance > 0) {
			inter -= this.exemptionAmount * allowance;
		}
		
		// Example: 1,000 weekly is 52,000; subtracting 12,750 and two allowances of 2,500 leaves
		// 34,250; 4.09% of that is 1,400.83, or 26.94 a week, which rounds to 27.00.
		stateTax = inter < 0 ? 0 : inter * this.taxRate;
		stateTax = stateTax / numberOfPays;
		logger.info("State Income Tax amount=" + stateTax);
		
		return Decimal.valueOf(stateTax).setScale(0, RoundingMode.HALF_UP).setScale(2);
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("NC");
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			withholdInfo.setLabel4("Allowances: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);
		}
		
		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField4("1");
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {
		initStateTaxWithholdInfoImpl();
		
		if (dao != null) {
			withholdInfo.setField3Value(dao.getStateFilingStatus());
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
