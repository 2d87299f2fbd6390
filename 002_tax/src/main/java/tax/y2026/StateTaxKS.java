/*
 * Computes Kansas withholding per pay by annualizing taxable pay, subtracting an exemption set by
 * filing status and allowance count, applying the bracket table and dividing back by the number of
 * pays. The withholding form is built once per instance and reset to defaults on each init. Filing
 * status lives in StateFilingStatus, exemptions in StateInfo1 and additional withholding in
 * StateInfo2.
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

public class StateTaxKS extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxKS.class);
	
    private StateTaxWithholdInfo withholdInfo = null;
    /**
     * Order matters: calcStateIncomeTax picks status rules by the indexes 0, 1 and 2.
     */
    private String[] filingStatuses = {"Single", "Married", "HeadofHousehold"};
    /**
     * Holds two tables, single first and then married; each row lists a lower bound, an upper
     * bound (-1 for no limit), a rate and a base tax.
     */
    private double[][][] bracketTable = { 
    		{ 
    			{ 0D, 3605D, 0D, 0D },
    			{ 3605D, 26605D, 0.052D, 0D }, 
    			{ 26605D, -1D, 0.0558D, 1196D } 
    		}, 
    		{ 
    			{ 0D, 8240D, 0D, 0D },
    			{ 8240D, 54240D, 0.052D, 0D }, 
    			{ 54240D, -1D, 0.0558D, 2392D } 
    		} 
    };
    
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		Decimal taxAmt = Decimal.ZERO;
		
        if ( ( input == null ) || ( input.getPayPeriod() == null ) || ( input.getPayPeriod().getNumberOfPays() == 0 ) ) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return taxAmt;
        }
        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

        EmployeeDao emp = input.getEmployee();
    	double income = input.getTaxableAmt().doubleValue();
    	income *= input.getNumberOfPays();
    	int exemptionInput = Utils.isEmpty(emp.getStateInfo1()) ? 0 : Integer.parseInt(emp.getStateInfo1());
    	String filingStatus = emp.getStateFilingStatus();
    	// Married starts at 18320 and every other status at 9160; head of household then adds
    	// 2320, and each claimed exemption adds another 2320.
    	double exemptionAmount = (filingStatuses[1].equalsIgnoreCase(filingStatus)) ? 18320 : 9160;
    	if ( filingStatuses[2].equalsIgnoreCase(filingStatus) )
    		exemptionAmount += 2320;
    	// E.g. Single with 1 exemption: 9160 + 2320 = 11480 is subtracted from annual pay.
    	double exemption = exemptionAmount + (exemptionInput * 2320);

    	income -= exemption;	// exemption
    	
    	// Only Single uses the single table; Married, head of household and any other or null
    	// status use the married table.
    	String status = filingStatuses[(filingStatuses[0].equalsIgnoreCase(filingStatus)) ? 0 : 1];
    	double amt = calcBracketTax(bracketTable[(filingStatuses[0].equalsIgnoreCase(status)) ? 0 : 1], income);
    	// A negative annual tax becomes zero; otherwise it is spread evenly over the pays.
    	amt = amt < 0D ? 0D : (amt)/input.getNumberOfPays();
        logger.info("State Income Tax amount=" + amt);
        
		taxAmt = Decimal.of(amt).setScale(2, RoundingMode.HALF_UP);
        return taxAmt;
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if ( withholdInfo == null ) {
	        withholdInfo = new StateTaxWithholdInfo();
	        withholdInfo.setState("KS");        
	        withholdInfo.setLabel3( "State Filing Status: " );
	        withholdInfo.setField3( Arrays.asList(filingStatuses) );
	        withholdInfo.setLabel4( "Exemptions: " );
	        withholdInfo.setField4Type(InputFieldType.INTEGER);
	        withholdInfo.setLabel5( "Additional State Withholding: " );
	        withholdInfo.setField5Type(InputFieldType.INTEGER);
	        withholdInfo.setLabel6( null );
	    }

        // initialize
        withholdInfo.setField3Value( filingStatuses[0] );
        withholdInfo.setField4("1");
        withholdInfo.setField5("0");
        
	    return withholdInfo;
    }

    @Override
    public  StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
        initStateTaxWithholdInfoImpl();
        if ( employee != null ) {
            // Stored values are copied as they are, so a null employee field overwrites the
            // default.
            withholdInfo.setField3Value(employee.getStateFilingStatus());
            withholdInfo.setField4(employee.getStateInfo1());
            withholdInfo.setField5(employee.getStateInfo2());
        }
        return withholdInfo;
    }
    
    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo info) {
        if ( employee != null && info != null ) {
            employee.setStateFilingStatus(info.getField3Value());
            employee.setStateInfo1(info.getField4());
            employee.setStateInfo2(info.getField5());
        }
    }
    
}
