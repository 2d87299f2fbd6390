/*
 * Computes one paycheck's withholding from annualized wages less 4,150 per allowance, using a
 * progressive table of base tax plus a rate on income above each row's lower edge. Filing status
 * is stored and shown on the form but never enters the calculation. Allowances are kept in the
 * employee's first state info field. The form object is built once per instance and refreshed by
 * getStateTaxWithholdInfoImpl.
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

public class StateTaxDC extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxDC.class);
	
	// state withholding info
	private StateTaxWithholdInfo withholdInfo = null;
	private String[] filingStatuses = new String[] {"Single", "Married Filing Jointly", "Married Filing Separately", "Head of Household"};
	
	/**
	 * Columns are from, to, base tax at the lower edge, and rate as a fraction; -1 marks the open
	 * top of the last row.
	 */
	private double[][] brackets = {
		{0, 10000, 0, 0.04},
		{10000, 40000, 400, 0.06},
		{40000, 60000, 2200, 0.065},
		{60000, 250000, 3500, 0.085},
		{250000, 500000, 19650, 0.0925},
		{500000, 1000000, 42775, 0.0975},
		{1000000, -1, 91525, 0.1075}				
	};
	
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}

		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		
		EmployeeDao e = input.getEmployee();		
		
		double taxableIncome = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
		int ex = Utils.isEmpty(e.getStateInfo1()) ? 0 : Integer.parseInt(e.getStateInfo1());
		// personal exemption - $4,150
		taxableIncome = taxableIncome - (ex * 4150d); 
			
		double tax = 0;
		// Income of zero or less matches no row, since each row requires income above its lower
		// edge, so tax stays zero.
		for (int i=0; i<brackets.length; i++) {
			
			if (taxableIncome > brackets[i][0] && (taxableIncome <= brackets[i][1] || brackets[i][1] < 0d)) {
				// Example: 5,000 monthly with no allowances is 60,000, which the inclusive upper
				// edge puts in the 40,000 to 60,000 row: 20,000 x 0.065 + 2,200 = 3,500, or 291.67
				// over 12 pays.
				tax = (taxableIncome - brackets[i][0]) * brackets[i][3] + brackets[i][2];
				break;
			}
		}		
			
		tax = tax / (double)input.getNumberOfPays().intValue();
		
		if (tax < 0d) {
			tax = 0d;
		}
		
		logger.info("State Income Tax amount=" + tax);
		
		return Decimal.of(tax).setScale(2, RoundingMode.HALF_UP);	
				
	}
	
	

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		
		if (withholdInfo == null) {
			
			withholdInfo = new StateTaxWithholdInfo();			
			
			withholdInfo.setState("DC");
			
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			withholdInfo.setLabel4("Allowances: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);
		}	
		
		// Status and allowance count reset to defaults on every call, then
		// getStateTaxWithholdInfoImpl overwrites them with the employee's values.
		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField4("0");
		
		return withholdInfo;
	}


	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao e) {
		
		initStateTaxWithholdInfoImpl();
		
		if (e != null) {
			withholdInfo.setField3Value(e.getStateFilingStatus());
			withholdInfo.setField4(e.getStateInfo1());
		}
		
		return withholdInfo;
	}


	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao e, StateTaxWithholdInfo info) {
		
		if (e != null && info != null) {
			e.setStateFilingStatus(info.getField3Value());
			e.setStateInfo1(info.getField4());
		}		
	}

}
