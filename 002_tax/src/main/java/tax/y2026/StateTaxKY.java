/*
 * Computes Kentucky withholding per pay at a flat 3.5% of annualized taxable pay less a fixed 3360
 * exemption, then divides the annual tax by the number of pays. The form asks only for an
 * exemptions count, kept in StateInfo1.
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

public class StateTaxKY extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxKY.class);
	
    // flat rate
    private final double taxRate = 0.0350; // 3.5%
    /**
     * An annual amount, subtracted once from the annualized pay.
     */
    private final double exemptionAmount = 3360; // personal exemption amount
    private StateTaxWithholdInfo withholdInfo = null;

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		Decimal taxAmt = Decimal.ZERO;
		
        if ( ( input == null ) || ( input.getPayPeriod() == null ) || ( input.getPayPeriod().getNumberOfPays() == 0 ) ) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return taxAmt;
        }
        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

        double income = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		// The assignment inside the condition keeps the reduced income for the multiply; e.g. 52
		// pays of 1000: 52000 - 3360 = 48640, times 3.5% = 1702.40, over 52 = 32.74. Income at or
		// below the exemption gives zero.
		double amt = (income = (income - exemptionAmount)) < 0 ? 0 : income * taxRate / input.getNumberOfPays();
        
        logger.info("State Income Tax amount=" + amt);
        
		taxAmt = Decimal.of(amt).setScale(2, RoundingMode.HALF_UP);
        return taxAmt;
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        // Built once per instance; later calls only reset the exemptions default to 0.
        if ( withholdInfo == null ) {
	        withholdInfo = new StateTaxWithholdInfo();
	        withholdInfo.setState("KY");        
	        withholdInfo.setLabel3(null );
	        withholdInfo.setLabel4( "Exemptions: " );
	        withholdInfo.setField4Type(InputFieldType.INTEGER);
	        withholdInfo.setLabel5( null );
	        withholdInfo.setLabel6( null );
	    }

        // initialize
        withholdInfo.setField4("0");
        
	    return withholdInfo;
    }

    @Override
    public  StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
        initStateTaxWithholdInfoImpl();
        if ( employee != null ) {
            // A null stored value replaces the default as it is.
            withholdInfo.setField4(employee.getStateInfo1());
        }
        return withholdInfo;
    }
    
    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo info) {
        if ( employee != null && info != null ) {
            employee.setStateInfo1(info.getField4());
        }
    }

}
