/*
 * Computes Kansas state withholding by annualizing the period's pay, subtracting a standard
 * deduction set by filing status and 2320 per exemption, running the rest through calcBracketTax
 * with the Single or Married table, and dividing back over the pays. Init, get and save share one
 * StateTaxWithholdInfo per instance. They map field 3 to the state filing status, field 4 to the
 * exemption count in stateInfo1, and field 5 to stateInfo2.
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
 * Kansas State tax calculation 
 */
public class StateTaxKS extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxKS.class);
	
	private StateTaxWithholdInfo withholdInfo = null;
	
	/**
	 * Matched ignoring case. The third entry must match HeadofHousehold, with no spaces, for the
	 * extra deduction to apply.
	 */
	private String[] filingStatuses = {"Single", "Married", "HeadofHousehold"};
	
	/**
	 * Rows are {lower, upper, rate, base tax}. The base is the tax on the bracket below, e.g.
	 * (26605 - 3605) × 0.052 = 1196. Head of Household shares the Married table.
	 */
	private double[][][] taxBrackets = new double[][][]{
		{ // for Single
		{0, 3605, 0, 0},
		{3605, 26605, 0.052, 0}, {26605, -1, 0.0558, 1196}
		},
		{ // for Married and Head of Household
		{0, 8240, 0, 0},
		{8240, 54240, 0.052, 0}, {54240, -1, 0.0558, 2392}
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
	
		int exemptionCount = Utils.isEmpty(empDao.getStateInfo1()) ? 0 : Integer.parseInt(empDao.getStateInfo1());
		String filingStatus = empDao.getStateFilingStatus();
		
		// Married gets 18320 and every other status 9160. Head of Household then adds 2320, for
		// 11480.
		double stdDeduction = filingStatuses[1].equalsIgnoreCase(filingStatus) ? 18320 : 9160;
		if (filingStatuses[2].equalsIgnoreCase(filingStatus)) {
			// add extra deduction for Head of Household
			stdDeduction += 2320;
		}
		
		// Example: Single, 2000 per pay at 24 pays, 1 exemption: 48000 - (9160 + 2320) = 36520,
		// which goes to the Single table.
		double income = annualIncome - (stdDeduction + exemptionCount * 2320.);
		
		// Only Single uses table 0. Married, Head of Household and a missing or unknown status use
		// table 1.
		int taxRateIdx = filingStatuses[0].equalsIgnoreCase(filingStatus) ? 0 : 1;
		
		double annualTax = calcBracketTax(taxBrackets[taxRateIdx], income);
		// Any negative result is treated as no tax.
		if (annualTax < 0) {
			// no tax
			annualTax = 0;
		}
		double stateIncomeTax = annualTax / input.getNumberOfPays().doubleValue();
		logger.info("State Income Tax amount=" + stateIncomeTax);
		
		return Decimal.of(stateIncomeTax).setScale(2, RoundingMode.HALF_UP);
	}
	
	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("KS");
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			
			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			
			withholdInfo.setLabel5("Additional State Withholding: ");
			withholdInfo.setField5Type(InputFieldType.INTEGER);
			
			withholdInfo.setLabel6(null);
		}
		// These defaults are reapplied on every call, and get then overwrites them with the
		// employee's stored values.
		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField4("1");
		withholdInfo.setField5("0");
		
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao empDao) {
		this.initStateTaxWithholdInfoImpl();
		
		if (empDao != null) {
			withholdInfo.setField3Value(empDao.getStateFilingStatus());
			withholdInfo.setField4(empDao.getStateInfo1());
			withholdInfo.setField5(empDao.getStateInfo2());
		}
		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao empDao, StateTaxWithholdInfo info) {
		if (empDao != null && info != null) {
			empDao.setStateFilingStatus(info.getField3Value());
			empDao.setStateInfo1(info.getField4());
			empDao.setStateInfo2(info.getField5());
		}
	}

}
