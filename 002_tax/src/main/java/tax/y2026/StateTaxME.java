/*
 * Computes Maine state income tax withholding per pay from annualized wages. The wages are reduced
 * by an amount per exemption and by a standard deduction that phases out between two income
 * limits, and the rest goes through a bracket table chosen by filing status. The withholding-info
 * methods keep one cached form per instance with a filing-status list and an integer exemptions
 * field. That form is reset to defaults on each init and filled from, or saved to, the employee.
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

public class StateTaxME extends AbstractStateTax {
	
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxME.class);
	
	/**
	 * Built once by initStateTaxWithholdInfoImpl and shared by later calls.
	 */
	private StateTaxWithholdInfo withholdInfo = null;
	
	private String[] filingStatuses = {"Single", "Married"};
	
	private double bracketTable[][][] = new double[][][] {
		{ // Single
			{		  0,  27400, .0580,		0},
			{	  27400,  64850, .0675,	1589},
			{	  64850,      -1, .0715,	4117}
		},
		{ // Married
			{		  0,  54850, .0580,		0},
			{	  54850, 129750, .0675,	3181},
			{	 129750,     -1, .0715,	8237}
		}
	};
	
	/**
	 * Returns the per-pay tax rounded to whole dollars but carried with two decimal places.
	 */
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}
		
		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

		EmployeeDao employee = input.getEmployee();
		
		// Annual income; exemptions come from stateInfo1, and blank means 0.
		double income = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		int personalExemptions = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());
		String filingStatus = employee.getStateFilingStatus();
		
		double minStandardDeduction = 12450;
		double startingStandardDeductionProrationAmt = 102250;
		double startingStandardDeductionProrationMinAmt = 177250;
		// Width of the phase-out band: 177,250 − 102,250 = 75,000 for Single.
		double prorationDivider = startingStandardDeductionProrationMinAmt-startingStandardDeductionProrationAmt;

		double childExemptionAmt = 5300;
		double standardDeduction = 0;
		double totalExemptions = childExemptionAmt * personalExemptions;
		
		// which table to use?
		int tableIndex = 0;
		// Only Single (case-insensitive) picks table 0; any other status, null included, is
		// handled as Married.
		if (filingStatuses[0].equalsIgnoreCase(filingStatus)) {
			// Single
			if (income <= startingStandardDeductionProrationAmt) {
				standardDeduction = minStandardDeduction;
			} else if (income < startingStandardDeductionProrationMinAmt) {
				// Linear phase-out: at 139,750 the deduction is 12,450 × 37,500 / 75,000 = 6,225,
				// and at 177,250 or more it stays 0.
				standardDeduction = minStandardDeduction * (startingStandardDeductionProrationMinAmt - income) / prorationDivider;
			}
		} else {
			// Married
			tableIndex = 1;
			// The Married limits replace the Single ones before the same formula runs; the band is
			// 354,550 − 204,450 = 150,100.
			minStandardDeduction = 27750;
			startingStandardDeductionProrationAmt = 204450;
			startingStandardDeductionProrationMinAmt = 354550;
			prorationDivider = startingStandardDeductionProrationMinAmt-startingStandardDeductionProrationAmt;
			if (income <= startingStandardDeductionProrationAmt) {
				standardDeduction = minStandardDeduction;
			} else if (income < startingStandardDeductionProrationMinAmt) {
				standardDeduction = minStandardDeduction * (startingStandardDeductionProrationMinAmt - income) / prorationDivider;
			}
		}
		
		// Goes negative when deductions exceed income; the tax is floored at 0 just below.
		double taxableIncome = income - (totalExemptions + standardDeduction);
		
		// Row bases are whole-dollar totals of the lower rows: 27,400 × 5.8% = 1,589.2 becomes
		// 1,589, and 1,589 + 37,450 × 6.75% ≈ 4,117.
		double tax = calcBracketTax(bracketTable[tableIndex], taxableIncome);
		if (tax < 0) {
			tax = 0; // at least keep it non-negative.
		}
		
		tax /= input.getNumberOfPays(); // distributed in every pay
		logger.info("State Income Tax amount=" + tax);
		
		// Rounds half-up to a whole dollar first, e.g. 45.50 becomes 46.00 and 45.49 becomes
		// 45.00.
		return Decimal.valueOf(tax).setScale(0, RoundingMode.HALF_UP).setScale(2);
	}

	/**
	 * Creates the form once; every call then resets filing status to Single and exemptions to 1.
	 */
	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("ME");
			
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			
			// Exemptions use field 4, stored in stateInfo1.
			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);

			withholdInfo.setLabel5(null); // hide it
			withholdInfo.setLabel6(null); // hide it
		}
		
		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField4("1");
		
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employeeDao) {
		initStateTaxWithholdInfoImpl(); // call here to initialize the object if needed
		if (employeeDao != null) {
			withholdInfo.setField3Value(employeeDao.getStateFilingStatus());
			withholdInfo.setField4(employeeDao.getStateInfo1());
		}
		return withholdInfo;
	}
	
	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao employeeDao, StateTaxWithholdInfo stateWithholdInfo) {
		if (employeeDao != null && stateWithholdInfo != null) {
			employeeDao.setStateFilingStatus(stateWithholdInfo.getField3Value());
			employeeDao.setStateInfo1(stateWithholdInfo.getField4());
		}
	}

}
