/*
 * Computes one paycheck's flat-rate state withholding: annual income less a deduction, times 4.4
 * percent, divided back by the pay count. The deduction is the dollar amount entered in the
 * employee's second state info field when it is positive, or else a standard amount picked by
 * filing status. The withholding form, built once per instance, edits both values.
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

public class StateTaxCO extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxCO.class);
	
	private final double taxRate = 0.044d;
	
	// standard deductions
	// single, married filing jointly
	private final double[] standardDeductions = new double[] {5500d, 11000d};
	
	
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}

		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		
		EmployeeDao e = input.getEmployee();		
		
		double annualIncome = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
		
		double deduction = Utils.isEmpty(e.getStateInfo2()) ? 0 : Double.parseDouble(e.getStateInfo2());
		if (deduction <= 0) {
			// Only a case-insensitive match of "Single" gets 5,500; married, null or any other
			// status gets 11,000. A positive entered amount replaces the standard deduction rather
			// than adding to it.
			deduction = filingStatuses[0].equalsIgnoreCase(e.getStateFilingStatus()) ? standardDeductions[0] : standardDeductions[1];
		}
		
		double netTaxable = annualIncome - deduction; 
		
		// Example: 3,000 semimonthly times 24 is 72,000, less 5,500 for single leaves 66,500,
		// times 0.044 is 2,926, over 24 pays 121.92.
		double tax = netTaxable * taxRate / (double) input.getNumberOfPays().intValue();
		
		// Income below the deduction gives a negative result, floored here.
		if (tax < 0d) {
			tax = 0d;
		}
		
		return Decimal.of(tax).setScale(2, RoundingMode.HALF_UP);		
	}
	
	// state withholding info
	private StateTaxWithholdInfo withholdInfo = null;
	private String[] filingStatuses = new String[] {"Single", "Married"};
	
	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		
		if (withholdInfo == null) {
			
			withholdInfo = new StateTaxWithholdInfo();			
			
			withholdInfo.setState("CO");
			
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			withholdInfo.setLabel4(null);
			
			withholdInfo.setLabel5("Additional Withholding Allowance $: ");
			withholdInfo.setField5Type(InputFieldType.CURRENCY);
			
			withholdInfo.setLabel6(null);
		}			
		
		withholdInfo.setField3Value(filingStatuses[0]);
		// "0.0" parses to zero, which makes calcStateIncomeTax use the standard deduction.
		withholdInfo.setField5("0.0");
		
		return withholdInfo;
	}


	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao e) {
		
		initStateTaxWithholdInfoImpl();

		if (e != null) {
			withholdInfo.setField3Value(e.getStateFilingStatus());
			withholdInfo.setField5(e.getStateInfo2());
		}		
		
		return withholdInfo;
	}


	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao e, StateTaxWithholdInfo info) {
		
		if (e != null && info != null) {
			e.setStateFilingStatus(info.getField3Value());
			e.setStateInfo2(info.getField5());
		}	
	}

}
