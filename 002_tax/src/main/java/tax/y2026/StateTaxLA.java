/*
 * Computes Louisiana withholding per pay at a flat 3.09%, reducing taxable pay by a prorated
 * standard deduction. The deduction depends on filing status and on a deductions choice of "0" or
 * "1". The form stores filing status in StateFilingStatus and the deductions choice in StateInfo1.
 */
package tax.y2026;

import entity.EmployeeDao;

import java.math.RoundingMode;
import java.util.Arrays;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

public class StateTaxLA extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxLA.class);
	
    private StateTaxWithholdInfo withholdInfo = null;
    private String[] filingStatuses = {"Single", "Married", "HeadofHousehold"};
    private static final double TAX_RATE = 0.0309;
    /**
     * Annual amount, prorated per pay; statuses other than Single take twice this.
     */
    private static final double STD_DEDUCTION = 12875;
    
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
    	int numberOfPays = 0;
    	String dependent = emp.getStateInfo1();
	    // There are three cases: a "0" choice taxes the whole pay, Single subtracts 12875 over the
	    // pays, and any other status, null included, subtracts 25750 over the pays. E.g. 24 pays
	    // of 2000, Single, choice "1": 2000 - 536.46 = 1463.54, times 3.09% = 45.22. A null choice
	    // is not "0" and so still gets the deduction.
	    amt = ((numberOfPays = input.getNumberOfPays()) <= 0) ? 0 :
	    		"0".equals(dependent) ? amt * TAX_RATE :
	    			filingStatuses[0].equalsIgnoreCase(status) ?
	    				(amt - (STD_DEDUCTION / numberOfPays)) * TAX_RATE :
	    				(amt - (STD_DEDUCTION * 2 / numberOfPays)) * TAX_RATE;
	    // The result is negative when the deduction exceeds the pay, and is clamped to zero.
	    amt = amt < 0D ? 0D : amt;
	    
        logger.info("State Income Tax amount=" + amt);
        
		taxAmt = Decimal.of(amt).setScale(2, RoundingMode.HALF_UP);
        return taxAmt;
	}
	
	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if ( withholdInfo == null ) {
	        withholdInfo = new StateTaxWithholdInfo();
	        withholdInfo.setState("LA");        
	        withholdInfo.setLabel3( "State Filing Status: ");
	        withholdInfo.setField3( Arrays.asList(filingStatuses) );
	        withholdInfo.setLabel4( null );
	        withholdInfo.setLabel5( null );
	        withholdInfo.setLabel6("Deductions: " );
	        // calcStateIncomeTax compares these strings with "0".
	        withholdInfo.setField6( Arrays.asList("0", "1") );
	    }

        // initialize
        withholdInfo.setField3Value( filingStatuses[0] );
        // Defaults are restored on every call because the form object is reused.
        withholdInfo.setField6Value("0");
        
	    return withholdInfo;
    }

    @Override
    public  StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
        initStateTaxWithholdInfoImpl();
        if ( employee != null ) {
            withholdInfo.setField3Value(employee.getStateFilingStatus());
            // The stored choice is copied as it is, so null replaces the "0" default.
            withholdInfo.setField6Value(employee.getStateInfo1());
        }
        return withholdInfo;
    }
    
    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo info) {
        if ( employee != null && info != null ) {
            employee.setStateFilingStatus(info.getField3Value());
            employee.setStateInfo1(info.getField6Value());
        }
    }
        
}
