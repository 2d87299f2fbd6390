/*
 * Computes Massachusetts withholding per pay on an annualized basis, taking taxable pay less an
 * exemption allowance and a yearly-capped Social Security and Medicare deduction. The result is
 * taxed at 5%, with 9% above a threshold, reduced by a flat credit for head of household or blind
 * status, then divided by the number of pays. The form stores the status label in
 * StateFilingStatus and the exemptions count in StateInfo1.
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

public class StateTaxMA extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxMA.class);
	
    private StateTaxWithholdInfo withholdInfo = null;
    /**
     * The labels double as the status values matched in calcStateIncomeTax, where indexes 1 to 3
     * select the credit.
     */
    private String[] filingStatusLabels = { "Single or Married", "Head of Household", "Blind", "Head of Household and Blind" };

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		Decimal taxAmt = Decimal.ZERO;
		
        if ( ( input == null ) || ( input.getPayPeriod() == null ) || ( input.getPayPeriod().getNumberOfPays() == 0 ) ) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return taxAmt;
        }
		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

        EmployeeDao emp = input.getEmployee();
    	String status = emp.getStateFilingStatus();
    	double amt = input.getTaxableAmt().doubleValue();
    	int numberOfPays = input.getNumberOfPays();
    	// Empty means zero exemptions; non-numeric text makes Integer.parseInt throw
    	// NumberFormatException.
    	int deductions = Utils.isEmpty(emp.getStateInfo1()) ? 0 : Integer.parseInt(emp.getStateInfo1());
    	
    	// Annual pay of 8000 or less with at least one exemption owes nothing.
    	if ( amt * numberOfPays <= 8000D && deductions > 0 )
    		return Decimal.ZERO.setScale(2);
    	
    	// With no exemptions the allowance is zero rather than 3400; one exemption gives 4400.
    	double deductionAmt = deductions > 0 ? deductions * 1000D + 3400 : 0D;
    	double ssTaxYTD = input.getSocialSecurityTaxAmtYTD() == null ? 0D : input.getSocialSecurityTaxAmtYTD().doubleValue();
    	double ssTax = input.getSocialSecurityTaxAmt() == null ? 0D : input.getSocialSecurityTaxAmt().doubleValue();
    	double medicareTaxYTD = input.getMedicareTaxAmtYTD() == null ? 0D : input.getMedicareTaxAmtYTD().doubleValue();
    	double medicareTax = input.getMedicareTaxAmt() == null ? 0D : input.getMedicareTaxAmt().doubleValue();
    	double exempt = ssTaxYTD + medicareTaxYTD;
    	double maxDeductionAmt = 2000D;
    	// social security and medicare deduction per pay, limited to maxDeductionAmt per year
    	double ficaDeduction;
    	// The FICA deduction is capped at 2000 a year: nothing once the year-to-date amount
    	// reaches it, only the remainder when this pay crosses it, and otherwise this pay's amount
    	// limited to the cap's per-pay share.
    	if ( exempt >= maxDeductionAmt ) {
    		ficaDeduction = 0D;
    	} else if ( exempt + ssTax + medicareTax >= maxDeductionAmt ) {
    		ficaDeduction = maxDeductionAmt - exempt;
    	} else {
    		ficaDeduction = ssTax + medicareTax;
    		if ( ficaDeduction * numberOfPays > maxDeductionAmt )
    			ficaDeduction = maxDeductionAmt / numberOfPays;
    	}
    	// The per-pay figure is annualized; e.g. with 52 pays, 76.50 of FICA exceeds 2000/52, so
    	// 38.46 per pay and 2000 a year.
    	double annualFicaDeduction = ficaDeduction < 0 ? 0 : (ficaDeduction * numberOfPays);
		double income = amt * numberOfPays - (deductionAmt + annualFicaDeduction);
		// 55387.5 is 5% of 1107750, so only income above that line is taxed at 9%. A negative
		// income gives a negative tax, which is cleared at the end.
		double taxAmt1 = income > 1107750 ? (55387.5 + (income - 1107750) * 0.09) : income * 0.05; // 5%, 9% for high wage
		// Each line starts from taxAmt1, so only one credit applies: 120 for head of household,
		// 110 for blind, 230 for both.
		double taxAmt2 = filingStatusLabels[1].equalsIgnoreCase(status) ? taxAmt1 - 120 : taxAmt1;
		taxAmt2 = filingStatusLabels[2].equalsIgnoreCase(status) ? taxAmt1 - 110 : taxAmt2;
		taxAmt2 = filingStatusLabels[3].equalsIgnoreCase(status) ? taxAmt1 - 230 : taxAmt2;
		// E.g. 52 pays of 1000, one exemption, single: 52000 - 4400 - 2000 = 45600, 5% is 2280,
		// and over 52 gives 43.85.
		amt = (taxAmt2 < 0) ? 0 : (taxAmt2 / numberOfPays);
	    
        logger.info("State Income Tax amount=" + amt);
        
		taxAmt = Decimal.valueOf(amt).setScale(2, RoundingMode.HALF_UP);
        return taxAmt;
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if ( withholdInfo == null ) {
	        withholdInfo = new StateTaxWithholdInfo();
	        withholdInfo.setState("MA");        
	        withholdInfo.setLabel3( "State Filing Status: ");
	        withholdInfo.setField3( Arrays.asList(filingStatusLabels) );
	        withholdInfo.setLabel4( "Exemptions: " );
	        withholdInfo.setField4Type(InputFieldType.INTEGER);
	        withholdInfo.setLabel5( null );
	        withholdInfo.setLabel6( null );
	    }

        // initialize
        withholdInfo.setField3Value( filingStatusLabels[0] );
        // Defaults are restored on every call because the form object is reused.
        withholdInfo.setField4("1");
        
	    return withholdInfo;
    }

    @Override
    public  StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
        initStateTaxWithholdInfoImpl();
        if ( employee != null ) {
            withholdInfo.setField3Value(employee.getStateFilingStatus());
            withholdInfo.setField4(employee.getStateInfo1());
        }
        return withholdInfo;
    }
    
    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo info) {
        if ( employee != null && info != null ) {
            employee.setStateFilingStatus(info.getField3Value());
            employee.setStateInfo1(info.getField4());
        }
    }

}
