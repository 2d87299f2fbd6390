/*
 * Computes Hawaii state withholding for one pay period and maps the employee's Hawaii W-4 values
 * to and from a form object. calcStateIncomeTax annualizes the period's taxable pay, subtracts
 * exemptions and the standard deduction, picks a bracket table by filing status, then divides the
 * annual tax back over the pays. The init, get and save methods share one StateTaxWithholdInfo per
 * instance: get resets it to defaults through init, then copies the employee's filing status and
 * exemption count into fields 3 and 4, and save copies them back.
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
 * Hawaii State tax calculation
 */
public class StateTaxHI extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxHI.class);
	
	/**
	 * Built on first use and handed back on every later call, so all callers of this instance see
	 * the same object.
	 */
	private StateTaxWithholdInfo withholdInfo = null;
	private String[] filingStatuses = {"Single", "Married", "Unmarried Head of Household"};
	
	private final double exemptionAmount = 1144;
	private final double standardDeduction = 1650;

	/**
	 * Index 0 is used only for an exact Single match, ignoring case. Married, Unmarried Head of
	 * Household and any other or missing status use index 1. The top row of each table has -1 as
	 * its upper bound.
	 */
	private final double[][][] taxBrackets = new double[][][]{
		{ // for Single
		{0, 9600, 0.014, 0},
		{9600, 14400, 0.032, 134}, {14400, 19200, 0.055, 288}, {19200, 24000, 0.064, 552},
		{24000, 36000, 0.068, 859}, {36000, 48000, 0.072, 1675},
		{48000, 125000, 0.076, 2539}, {125000, -1, 0.079, 8391}
		},
		{ // for Married
		{0, 19200, 0.014, 0},
		{19200, 28800, 0.032, 269}, {28800, 38400, 0.055, 576}, {38400, 48000, 0.064, 1104},
		{48000, 72000, 0.068, 1718}, {72000, 96000, 0.072, 3350},
		{96000, 250000, 0.076, 5078}, {250000, -1, 0.079, 16782}
		}
	};

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}
		
		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		
		EmployeeDao empDao = input.getEmployee();
		// Example: 1000 per pay at 52 pays gives 52000 a year. With one exemption the bracket
		// table receives 52000 - (1144 + 1650) = 49206.
		double income = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		
		// The exemption count is stored as text in stateInfo1. Empty means zero, and non-numeric
		// text makes parseInt throw NumberFormatException.
		int exemptions = Utils.isEmpty(empDao.getStateInfo1()) ? 0 : Integer.parseInt(empDao.getStateInfo1());
		double exemptionTotal = exemptionAmount * exemptions;
		
		boolean isSingle = filingStatuses[0].equalsIgnoreCase(empDao.getStateFilingStatus());
		int taxRateIdx = isSingle ? 0 : 1;
		double annualTax = calcBracketTax(taxBrackets[taxRateIdx], income - (exemptionTotal + standardDeduction));
		if (annualTax < 0) {
			// no tax
			annualTax = 0;
		}
		double incomeTax = annualTax / input.getNumberOfPays().doubleValue();
		logger.info("State Income Tax amount=" + incomeTax);

		return Decimal.valueOf(incomeTax).setScale(2, RoundingMode.HALF_UP);
	}
	
	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("HI");
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			
			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			
			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);
		}
		// These defaults are rewritten on every call, even for an existing object, so get always
		// starts from Single and 1.
		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField4("1");
		
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao empDao) {
		this.initStateTaxWithholdInfoImpl();

		if (empDao != null) {
			withholdInfo.setField3Value(empDao.getStateFilingStatus());
			withholdInfo.setField4(empDao.getStateInfo1());
		}
		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao empDao, StateTaxWithholdInfo info) {
		if (empDao != null && info != null) {
			empDao.setStateFilingStatus(info.getField3Value());
			empDao.setStateInfo1(info.getField4());
		}
	}

}
