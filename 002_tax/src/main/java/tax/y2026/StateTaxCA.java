/*
 * Computes one paycheck's state withholding from annual income by filing status: a low-income
 * cutoff, a 1,000 reduction per additional allowance, a standard deduction, a per-status bracket
 * table and a 168.30 credit per allowance. Allowances and additional allowances are kept in the
 * employee's first and second state info fields, and the status in the state filing status.
 * saveStateTaxWithholdInfoImpl writes all three and calcStateIncomeTax reads them. The form object
 * is built once per instance, and getStateTaxWithholdInfoImpl initializes it before copying
 * employee values in.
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

/*
State tax tables apply to California residents only.

Annual income at or below the low-income threshold is not taxed.
Each additional allowance reduces annual income by 1,000.00, then the standard deduction is applied.
Each allowance reduces the annual tax by 168.30.
 */
public class StateTaxCA extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxCA.class);
//SINGLEMarried FilingHead of Household
	private static final String[] filingStatuses = {
			"Single",
			"Married",
			"Head of Household",
	};		
				
	/**
	 * Tables are indexed 0 single, 1 married and 2 head of household, matching filingStatuses.
	 * Each row is from, to, rate as a fraction, the amount subtracted from income, and the tax
	 * owed below that point, with -1 as the open top of the last row.
	 */
	private final double[][][] brackets = {		
			{
				{0,11079,0.011,0,0},
				{11079,26264,0.022,11079,121.87},
				{26264,41452,0.044,26264,455.94},
				{41452,57542,0.066,41452,1124.21},
				{57542,72724,0.088,57542,2186.15},
				{72724,371479,0.1023,72724,3522.17},
				{371479,445771,0.1133,371479,34084.81},
				{445771,742953,0.1243,445771,42502.09},
				{742953,1000000,0.1353,742953,79441.81},
				{1000000,-1,0.1463,1000000,114220.27},
			},
			{
				{0,22158,0.011,0,0},
				{22158,52528,0.022,22158,243.74},
				{52528,82904,0.044,52528,911.88},
				{82904,115084,0.066,82904,2248.42},
				{115084,145448,0.088,115084,4372.3},
				{145448,742958,0.1023,145448,7044.33},
				{742958,891542,0.1133,742958,68169.6},
				{891542,1000000,0.1243,891542,85004.17},
				{1000000,1485906,0.1353,1000000,98485.5},
				{1485906,-1,0.1463,1485906,164228.58}
			},
			{
				{0,22173,0.011,0,0},
				{22173,52530,0.022,22173,243.9},
				{52530,67716,0.044,52530,911.75},
				{67716,83805,0.066,67716,1579.93},
				{83805,98990,0.088,83805,2641.8},
				{98990,505208,0.1023,98990,3978.08},
				{505208,606251,0.1133,505208,45534.18},
				{606251,1000000,0.1243,606251,56982.35},
				{1000000,1010417,0.1353,1000000,105925.35},
				{1010417,-1,0.1463,1010417,107334.77}
			}				
	};

	private final double allowanceAmount = 1000; 
	
	private final double allowanceWithholding = 168.30;
	
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}

		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		
		EmployeeDao e = input.getEmployee();		
				
		// The allowance count drives the 168.30 credit and, for married with two or more, the
		// higher cutoff and deduction.
		int ex = Utils.isEmpty(e.getStateInfo1()) ? 0 : Integer.parseInt(e.getStateInfo1());
		int additionalAllowances = Utils.isEmpty(e.getStateInfo2()) ? 0 : Integer.parseInt(e.getStateInfo2());
		
		double tax = 0;
		
		double annualIncome =  input.getTaxableAmt().doubleValue() * input.getNumberOfPays().doubleValue();
		
		String filingStatus = e.getStateFilingStatus();
		
		// min annual income to take part in CA state tax
		double minAnnualIncome = 18896d; // single		
		// Married with fewer than two allowances keeps the single cutoff and deduction, head of
		// household always gets the higher ones, and a null or unknown status falls to single.
		if ((filingStatuses[1].equalsIgnoreCase(filingStatus) && ex >=2) 
				|| filingStatuses[2].equalsIgnoreCase(filingStatus)) {
			minAnnualIncome = 37791d; // married or head of household
		}
		// Income exactly at the cutoff is still exempt, since the test is less than or equal.
		if (annualIncome <= minAnnualIncome) {
			logger.info("Low Income, no CA state taxes - " + annualIncome);
			return Decimal.ZERO;
		}
		
		// adjusted income
		double adjustedIncome = annualIncome - (additionalAllowances * allowanceAmount);
		
		// standard deduction
		double deduction = 5706d; // single
		if ((filingStatuses[1].equalsIgnoreCase(filingStatus) && ex >=2) 
				|| filingStatuses[2].equalsIgnoreCase(filingStatus)) {
			deduction = 11080d; // married or head of household
		}
		// net taxable income
		double taxableIncome = adjustedIncome - deduction; 
		if (taxableIncome <= 0d) {
			logger.info("negative adjusted income - no CA state income tax, [" + taxableIncome + "]");
			return Decimal.ZERO;
		}
		
		
		// A null or unmatched status selects the single table, as the low-income and deduction
		// checks above do. Married always selects table 1, whatever the allowance count.
		int i =0;
		
		// filing status
		if (filingStatuses[2].equalsIgnoreCase(filingStatus)) {
			i = 2;
		}
		else if (filingStatuses[1].equalsIgnoreCase(filingStatus)) {
					i = 1;
		}
		
		for (int j=0; j<brackets[i].length; j++) {
			
			// Taxable income is positive here, so some row always matches; a row's upper edge
			// belongs to that row.
			if (taxableIncome > brackets[i][j][0] && (taxableIncome <= brackets[i][j][1] || brackets[i][j][1] < 0d)) {
				// Example for single with one allowance and 2,500 biweekly: 65,000 less 5,706 is
				// 59,294, in 57,542 to 72,724, giving (59,294 - 57,542) x 0.088 + 2,186.15 =
				// 2,340.33.
				tax = ( taxableIncome - brackets[i][j][3] ) * brackets[i][j][2] + brackets[i][j][4];
				break;
			}			
		}
		
		// exemptions
		tax = tax - ex * allowanceWithholding; 
		
		// paycheck tax
		tax = (tax < 0) ? 0 : (tax/input.getNumberOfPays().doubleValue());	
		
		// Continuing the example, the credit leaves 2,172.03, and 26 pays give 83.54 after
		// rounding at the return.
		logger.info("Tax amount=" + tax);
	
		return Decimal.of(tax).setScale(2, RoundingMode.HALF_UP);		
	}
	

	// state withholding info
	private StateTaxWithholdInfo withholdInfo = null;
	
	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		
		if (withholdInfo == null) {
			
			withholdInfo = new StateTaxWithholdInfo();			
			
			withholdInfo.setState("CA");
			
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			withholdInfo.setLabel4("Allowances: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			withholdInfo.setLabel5("Additional Allowances: ");
			withholdInfo.setField5Type(InputFieldType.INTEGER);
			withholdInfo.setLabel6(null);
		}	
		
		
		// Both counts reset to zero on each call, while the filing status keeps whatever value was
		// last loaded.
		withholdInfo.setField4("0");
		withholdInfo.setField5("0");
		
		return withholdInfo;
	}


	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao e) {
		
		initStateTaxWithholdInfoImpl();
		
		if (e != null) {
			withholdInfo.setField3Value(e.getStateFilingStatus());
			withholdInfo.setField4(e.getStateInfo1());
			withholdInfo.setField5(e.getStateInfo2());
		}

		return withholdInfo;
	}


	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao e, StateTaxWithholdInfo info) {
		
		if (e != null && info != null) {
			e.setStateFilingStatus(info.getField3Value());
			e.setStateInfo1(info.getField4());
			// The counts are stored as text and parsed by Integer.parseInt in calcStateIncomeTax,
			// which throws on non-integer text.
			e.setStateInfo2(info.getField5());
		}	
	}

}
