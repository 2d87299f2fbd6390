package tax.y2026;

import base.Consts;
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
 * Withholding for state MN, plus a per-pay amount at 0.44% of wages up to the social security wage
 * base, stored as both the employee and the employer amount. Bracket rows hold low, high, rate and
 * the tax built up below the low bound; the first row is a 0% band, so (38010 - 4700) * 0.0535 =
 * 1782.09.
 */
public class StateTaxMN extends AbstractStateTax {
	
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxMN.class);
	
	private StateTaxWithholdInfo withholdInfo = null;
	
	private Decimal socialSecurityRateDec = Decimal.valueOf(0.0044);
	
	private String[] filingStatuses = {"Single", "Married"};
	
	private double bracketTable[][][] = new double[][][] {
		{ // Single
			//		  Low		High	 Rate	Tax
			{			 0,		4700,	.0000,		0},
			{	      4700,	   38010,	.0535,		0},
			{	     38010,	  114130,	.0680,		1782.09},
			{	    114130,   207850,	.0785,		6958.25},
			{	    207850,   	  -1,	.0985,		14315.27}
		},
		{ // Married
			//		  Low		High	 Rate	Tax
			{			 0,		14700,	.0000,		0},
			{	     14700,	   63400,	.0535,		0},
			{	     63400,   208180,	.0680,		2605.45},
			{	    208180,   352630,	.0785,		12450.49},
			{	    352630,   	  -1,	.0985,		23789.82}
		}
	};
	
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}
		
		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

		EmployeeDao employee = input.getEmployee();
		
		double income = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		// Exemption count from StateInfo1 (field 4), 5300 each; non-numeric text makes parseInt
		// throw.
		int personalExemptions = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());
		String filingStatus = employee.getStateFilingStatus();
		
		double childExemptionAmt = 5300;
		double totalExemptions = childExemptionAmt * personalExemptions;
		
		// which table to use?
		int tableIndex = filingStatuses[0].equalsIgnoreCase(filingStatus) ? 0 : 1;
		
		// Only Single, ignoring case, picks table 0; any other or missing status uses Married.
		// Exemptions above income give a negative base; a negative tax is clamped below.
		double tax = calcBracketTax(bracketTable[tableIndex], income - totalExemptions);
		
		if (tax < 0) {
			tax = 0; // at least keep it non-negative.
		}
		
		tax /= input.getNumberOfPays(); // distributed in every pay
		logger.info("State Income Tax amount=" + tax);
		
		// FL tax applies to the wages up to the social security wage base:
		//	- If this pay crosses the wage base, only the part up to the wage base is taxed.
		//	- Nothing is calculated once the year-to-date wages reached the wage base.
		Decimal taxableSSAmt = input.getTaxableAmt();
		Decimal taxableSSYTD = input.getSocialSecurityTaxableYTD();
		
		// Uses this pay's amount, not the annualised one. A null year-to-date, or one already at
		// the base, writes no amounts. E.g. year-to-date 1000 under the base and a 3000 pay taxes
		// only 1000: 1000 * 0.0044 = 4.40.
		if (taxableSSYTD != null && taxableSSYTD.compareTo(Consts.ssWageBase) < 0) {
			// not yet hit the limit
			Decimal total = taxableSSYTD.add(taxableSSAmt);
			if (total.compareTo(Consts.ssWageBase) >= 0) {
				// only the part up to the wage base is taxable
				taxableSSAmt = Consts.ssWageBase.subtract(taxableSSYTD);
			}
			Decimal flTax = taxableSSAmt.multiply(socialSecurityRateDec).setScale(2, RoundingMode.HALF_UP);
			input.setFlTaxEmployee(flTax);
			input.setFlTaxEmployer(flTax);
		}
		
		
		return Decimal.valueOf(tax).setScale(2, RoundingMode.HALF_UP);
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("MN");
			
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			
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
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
		initStateTaxWithholdInfoImpl(); // call here to initialize the object if needed
		if (employee != null) {
			withholdInfo.setField3Value(employee.getStateFilingStatus());
			withholdInfo.setField4(employee.getStateInfo1());
		}
		return withholdInfo;
	}
	
	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo stateWithholdInfo) {
		if (employee != null && stateWithholdInfo != null) {
			employee.setStateFilingStatus(stateWithholdInfo.getField3Value());
			employee.setStateInfo1(stateWithholdInfo.getField4());
		}
	}
}
