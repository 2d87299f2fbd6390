/*
 * Computes Idaho state withholding by annualizing the period's pay, subtracting 3600 per
 * exemption, applying a flat rate above a zero-tax threshold chosen by filing status, and dividing
 * back over the pays. The bracket lookup is done inline rather than through calcBracketTax, and
 * the result is rounded to whole dollars. Init, get and save share one StateTaxWithholdInfo per
 * instance, mapping field 3 to the state filing status and field 4 to the exemption count in
 * stateInfo1.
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
 * STATE OF IDAHO - State Income Tax Formula
 */
public class StateTaxID extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxID.class);
	
	private StateTaxWithholdInfo withholdInfo = null;
	
	private final double exemptionAmount = 3600d;
	private final String[] filingStatuses = {"Single", "Married", "Head of Household"};
	
	/**
	 * Columns here are {lower, upper, base tax, rate}, with base before rate. An upper bound below
	 * zero means no upper limit.
	 */
	private final double[][][] taxBrackets = new double[][][]{
		{ // for Single
		{1, 14600, 0, 0},
		{14600, -1, 0, 0.05695}
		},
		{ // for Married
		{1, 29200, 0, 0},
		{29200, -1, 0, 0.05695}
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
		double annualIncome = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
	
		int exemptions = Utils.isEmpty(empDao.getStateInfo1()) ? 0 : Integer.parseInt(empDao.getStateInfo1());
		String filingStatus = empDao.getStateFilingStatus();
		
		double adjusteAmt = annualIncome - exemptions * exemptionAmount;
		// Only an exact Married match, ignoring case, uses the Married table. Head of Household
		// and a missing status use the Single thresholds.
		int taxRateIdx = filingStatuses[1].equalsIgnoreCase(filingStatus) ? 1 : 0;
		double annualTax = 0;
		
		// The first row whose range holds the amount wins. The lower bound is exclusive, so an
		// amount of 1 or less matches no row and annualTax stays 0.
		for (int i = 0; i < taxBrackets[taxRateIdx].length; i++) {
			if (adjusteAmt > taxBrackets[taxRateIdx][i][0] && (adjusteAmt <= taxBrackets[taxRateIdx][i][1] || taxBrackets[taxRateIdx][i][1] < 0)) {
				// Example: Married, 5000 monthly, 2 exemptions: 60000 - 7200 = 52800, then (52800
				// - 29200) × 0.05695 = 1344.02, / 12 = 112.00.
				annualTax = (taxBrackets[taxRateIdx][i][2] + (adjusteAmt - taxBrackets[taxRateIdx][i][0]) * taxBrackets[taxRateIdx][i][3]);
				break;
			}
		}
		if (annualTax < 0) {
			// no tax
			annualTax = 0;
		}
		double incomeTax = annualTax / input.getNumberOfPays().doubleValue();
		logger.info("State Income Tax amount=" + incomeTax);

		// Scale 0 rounds half-up to whole dollars, so 112.50 would become 113.
		return Decimal.valueOf(incomeTax).setScale(0, RoundingMode.HALF_UP);
	}
	
	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("ID");
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			
			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			
			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);
		}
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
