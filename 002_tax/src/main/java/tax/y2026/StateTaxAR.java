/*
 * Computes one paycheck's state income tax withholding from an annualized wage, a flat standard
 * deduction, a banded rate-and-factor table and a credit per exemption, and builds the withholding
 * form that edits the exemption count. The form object is created once per instance and reused.
 * getStateTaxWithholdInfoImpl runs initStateTaxWithholdInfoImpl first, so the object exists before
 * employee values are copied in. saveStateTaxWithholdInfoImpl writes the exemption count to the
 * employee's first state info field, which calcStateIncomeTax later parses.
 */
package tax.y2026;

import base.InputFieldType;

import entity.EmployeeDao;

import java.math.RoundingMode;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

/*
Tax year 2026
Standard deduction 2,470.00 per year, exemption credit 29.00 per exemption

BRACKETS	RATES	FACTOR
0 - 5599	0.0%	0.00
5600 - 11199	2.0%	111.98
11200 - 15999	3.0%	223.97
16000 - 26399	3.4%	287.97
26400 - 94700	3.9%	419.96
94701 - 94800	3.9%	399.30
94801 - 94900	3.9%	389.30
94901 - 95000	3.9%	379.30
95001 - 95100	3.9%	369.30
95101 - 95200	3.9%	359.30
95201 - 95300	3.9%	349.30
95301 - 95400	3.9%	339.30
95401 - 95500	3.9%	329.30
95501 - 95600	3.9%	319.30
95601 - 95700	3.9%	309.30
95701 - 95800	3.9%	299.30
95801 - 95900	3.9%	289.30
95901 - 96000	3.9%	279.30
96001 - 96100	3.9%	269.30
96101 - 96200	3.9%	259.30
96201 - 96300	3.9%	249.30
96301 - 96400	3.9%	239.30
96401 - 96500	3.9%	229.30
96501 - 96600	3.9%	219.30
96601 - 96700	3.9%	209.30
96701 - 96800	3.9%	199.30
96801 - 96900	3.9%	189.30
96901 - 97000	3.9%	179.30
97001 - 97100	3.9%	169.30
97101 - 97200	3.9%	159.30
97201 - 97300	3.9%	149.30
97301 - 97400	3.9%	139.30
97401 - 97500	3.9%	129.30
97501 - 97600	3.9%	119.30
97601 - 97700	3.9%	109.30
97701 - 97800	3.9%	99.30
97801 - UP	3.9%	89.30

 */
public class StateTaxAR extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxAR.class);
	
	private double standardDeduction = 2470.00;
	
	/**
	 * Each row holds income from, income to, rate in percent, and a factor subtracted from income
	 * times rate; the final row's -1 marks an open top, and that row is read only by the branch
	 * for incomes of 97,800 and up.
	 */
	private double[][] brackets = {//INCOME FROM TO/ Tax rate% / Factor
		{0, 5599, 0, 0}, 
		{5600, 11199, 2, 111.98}, 
		{11200, 15999, 3, 223.97},			
		{16000, 26399, 3.4, 287.97},	
		{26400, 94700, 3.9, 419.96},
		{94701, 94800, 3.9, 399.3},
		{94801, 94900, 3.9, 389.3},
		{94901, 95000, 3.9, 379.3},
		{95001, 95100, 3.9, 369.3},
		{95101, 95200, 3.9, 359.3},
		{95201, 95300, 3.9, 349.3},
		{95301, 95400, 3.9, 339.3},
		{95401, 95500, 3.9, 329.3},
		{95501, 95600, 3.9, 319.3},
		{95601, 95700, 3.9, 309.3},
		{95701, 95800, 3.9, 299.3},
		{95801, 95900, 3.9, 289.3},
		{95901, 96000, 3.9, 279.3},
		{96001, 96100, 3.9, 269.3},
		{96101, 96200, 3.9, 259.3},
		{96201, 96300, 3.9, 249.3},
		{96301, 96400, 3.9, 239.3},
		{96401, 96500, 3.9, 229.3},
		{96501, 96600, 3.9, 219.3},
		{96601, 96700, 3.9, 209.3},
		{96701, 96800, 3.9, 199.3},
		{96801, 96900, 3.9, 189.3},
		{96901, 97000, 3.9, 179.3},
		{97001, 97100, 3.9, 169.3},
		{97101, 97200, 3.9, 159.3},
		{97201, 97300, 3.9, 149.3},
		{97301, 97400, 3.9, 139.3},
		{97401, 97500, 3.9, 129.3},
		{97501, 97600, 3.9, 119.3},
		{97601, 97700, 3.9, 109.3},
		{97701, 97800, 3.9, 99.3},
		{97801, -1, 3.9, 89.3}		
	};
	
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		
		// A null input, a missing pay period or zero pays per year returns zero before anything
		// divides by the pay count.
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}

		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		
		EmployeeDao e = input.getEmployee();		
		
		// State Info - 4.
		int ex = Utils.isEmpty(e.getStateInfo1()) ? 0 : Integer.parseInt(e.getStateInfo1());
			
		// Annualizes the per-pay amount, e.g. 1,000 weekly times 52 pays is 52,000, which after
		// the 2,470 deduction leaves 49,530.
		double annualIncome =  input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();		
		double netTaxable = annualIncome - standardDeduction; 
		
		double tax = 0;
		logger.info("AR State Net Taxable amount after deductions=" + netTaxable);
		
		if (netTaxable <= 0) {
			logger.info("No taxable income - [" + netTaxable + "]");
			return Decimal.ZERO;
		}
		double adjustedIncome;
		// Below 97,800, income is moved to the middle of its 100 band. For example, 30,123 becomes
		// 30,150, and 30,150 x 3.9% - 419.96 = 755.89.
		if(netTaxable < brackets[brackets.length -2][1]) {
		
		// The result always ends in 50, so it never falls between one row's upper edge and the
		// next row's lower edge, such as 5,599 and 5,600; 49,530 becomes 49,550.
		adjustedIncome = Math.floor(netTaxable/100)* 100 + 50;
		
		// The last row is skipped; in this branch the result is at most 97,750, so an earlier row
		// always matches. Trace: 49,550 falls in 26,400 to 94,700, giving 49,550 x 3.9% - 419.96 =
		// 1,512.49.
		for (int i=0; i<brackets.length-1;i++) {
			if(adjustedIncome > brackets[i][0] && adjustedIncome <= brackets[i][1]) {
				tax=(adjustedIncome * brackets[i][2])/100 - brackets[i][3];
				break;
			} 
			
		}
		}
		else {
			// From 97,800 up the exact net income is used without moving it to a band midpoint,
			// e.g. 100,000 x 3.9% - 89.30 = 3,810.70.
			tax=(netTaxable * brackets[brackets.length -1][2])/100 - brackets[brackets.length -1][3];
		}
			
		// exemption credit of 29 per exemption
		tax = (tax - (29d * ex)) / input.getNumberOfPays().intValue();
		
		// Continuing the trace with 2 exemptions, (1,512.49 - 58) / 52 gives 27.97 after rounding;
		// a credit larger than the tax is floored at zero here.
		if (tax < 0d) {
			tax = 0d;
		}
		
		logger.info("AR State Tax amount=" + tax);
	
		return Decimal.of(tax).setScale(2, RoundingMode.HALF_UP);		
	}
	

	// state withholding info
	private StateTaxWithholdInfo withholdInfo = null;
	
	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		
		if (withholdInfo == null) {
			
			withholdInfo = new StateTaxWithholdInfo();			
			
			withholdInfo.setState("AR");
			
			withholdInfo.setLabel3(null);
			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);
		}	
		
		
		// Reset on every call, so a form returned without an employee shows zero exemptions rather
		// than the last value loaded.
		withholdInfo.setField4("0");
		
		return withholdInfo;
	}


	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao e) {
		
		// The same object is returned on every call, so a later call changes what earlier callers
		// hold.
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
			// Stored as text where calcStateIncomeTax reads it; text that is not an integer makes
			// Integer.parseInt throw there.
			e.setStateInfo1(info.getField4());
		}	
	}

}
