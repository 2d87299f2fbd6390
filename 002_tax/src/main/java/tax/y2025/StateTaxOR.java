/*
 * Computes Oregon state income tax withholding for one pay period. calcStateIncomeTax converts the
 * period's taxable and federal tax amounts to annual figures and stores them, with allowances and
 * filing status, in instance fields. It then calls one of two annual helpers, which read those
 * fields, and divides the annual tax back down to one period. getFederalTaxCap reads the same
 * fields to look up a federal tax limit by income. The withholding-info methods share one cached
 * form object, which carries filing status and allowances to and from the employee record.
 */
package tax.y2025;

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

public class StateTaxOR extends AbstractStateTax {
    
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxOR.class);

    /**
     * Per-call working state: calcStateIncomeTax sets these four fields before calling either
     * annual helper, which read them and may overwrite allowances and federalTax. The helpers
     * therefore give meaningful results only after that setup, and the values stay on this
     * instance until the next call.
     */
    private double annualTaxable;
    private double federalTax;
    private int allowances;
    private boolean singleStatus;
	/**
	 * Created once on first use by initStateTaxWithholdInfoImpl and reused by later calls on this
	 * instance; get fills it and save reads from it.
	 */
	private StateTaxWithholdInfo withholdInfo = null;
	/**
	 * Index 0 is compared case-insensitively to decide single status, so any other value,
	 * including null, takes the non-single path. The same array supplies the filing status choices
	 * on the form.
	 */
	private String[] filingStatuses = {"Single", "Married"};
	
	/**
	 * Read only by getFederalTaxCap. The annual taxable amount selects the row whose floor it
	 * reaches and whose cap it stays under, with a cap of -1 meaning no upper limit. The third
	 * column is the most federal tax allowed to reduce the base, and no row matches below 50000.
	 */
	private double[][][] taxBrackets = {
		// Single
		{
			// income floor, income cap, federal tax cap
			{50000, 125000, 8250},
			{125000, 130000, 6600},
			{130000, 135000, 4950},
			{135000, 140000, 3300},
			{140000, 145000, 1650},
			{145000, -1, 0}
		},
		// Married
		{
			// income floor, income cap, federal tax cap
			{50000, 250000, 8250},
			{250000, 260000, 6600},
			{260000, 270000, 4950},
			{270000, 280000, 3300},
			{280000, 290000, 1650},
			{290000, -1, 0}
		}
		
	};


    @Override
    public Decimal calcStateIncomeTax(StateTaxInput in)
    {
        // Needs a pay period with a nonzero number of pays, because that count annualizes the
        // amounts and later divides the annual tax back down; any other input is logged and
        // returns zero.
        if((in != null) && (in.getPayPeriod() != null) && (in.getPayPeriod().getNumberOfPays().intValue() != 0)) {

			logger.info("Pay Frequency=" + in.getPayFrequency() + ", Income=" + in.getTaxableAmt());
            double result = 0d;

				EmployeeDao emp = in.getEmployee();
				// Empty means zero allowances, and a non-numeric value throws
				// NumberFormatException out of this method; the input must carry an employee.
				allowances = Utils.isEmpty(emp.getStateInfo1()) ? 0 : Integer.parseInt(emp.getStateInfo1());
				
				// Both amounts are scaled to a year, so 2500 a period with 12 pays gives 30000.
				annualTaxable = in.getTaxableAmt().doubleValue() * in.getNumberOfPays().intValue();
				federalTax = in.getFederalTaxAmt().doubleValue() * in.getNumberOfPays().intValue();
				
				
				// Apply the federal tax cap to the annual federal tax amount
                federalTax = (federalTax > 8250) ? 8250 : federalTax;
                
                String statusVal = emp.getStateFilingStatus();
				singleStatus = filingStatuses[0].equalsIgnoreCase(statusVal);
				
				// The annual amount picks the helper: under 50000 goes to
				// singleFiling_OnTaxableLess50K, and 50000 and up goes to
				// marriedFiling_OnTaxableLess50K. Each helper then branches on filing status and
				// allowances itself.
				result = (annualTaxable < 50000) ?
						singleFiling_OnTaxableLess50K() : marriedFiling_OnTaxableLess50K();

				// Annual tax spread over the pay periods
				result = (result < 0d) ? 0d : result / in.getNumberOfPays().doubleValue();
				
                logger.info("State Income Tax amount=" + result);
            
            // Rounded half up to cents, so 151.7239 becomes 151.72.
            return Decimal.valueOf(result).setScale(2, RoundingMode.HALF_UP);
        }

        logger.error("Empty input or Unknown pay frequency - " + in);

        return Decimal.ZERO;
    }

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		// The object is built and labeled only once, but status and allowances are reset to Single
		// and 1 on every call, so get must call this before it overlays the employee's values.
		if(withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("OR");
			
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			
			withholdInfo.setLabel4("Allowances: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			
			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);
		}

		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField4("1");
		
		return withholdInfo;
}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao emp) {
		initStateTaxWithholdInfoImpl();

		if(emp != null) {
			withholdInfo.setField3Value(emp.getStateFilingStatus());
			withholdInfo.setField4(emp.getStateInfo1());
			}

		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao emp, StateTaxWithholdInfo withholdInfo) {
		if((emp != null) && (withholdInfo != null)) {
			// Writes back to the same employee fields that calcStateIncomeTax reads.
			emp.setStateFilingStatus(withholdInfo.getField3Value());
			emp.setStateInfo1(withholdInfo.getField4());

		}
	}
		        
    /**
     * Handles annual amounts under 50000. Single filers with fewer than 3 allowances use a 2745
     * deduction and breaks at 4300 and 10750; everyone else uses 5495 and breaks at 8600 and
     * 21500. Example: single, 1 allowance, annual 30000 and federal 3000 give a base of 24255 and
     * a tax of 639 + 249 + 13505 × 0.0875 − 249 = 1820.69 a year.
     */
    private double singleFiling_OnTaxableLess50K(){
        double tax = 0d;
        double stdDeduction = 2745d;
        double exemptionAmt = 249d;
        
        // calculates state income tax base on filing status and taxable amount
        if(singleStatus && allowances < 3) {
            double taxBase = annualTaxable - federalTax - stdDeduction;
            // A base at or below zero returns no tax before any bracket or allowance amount is
            // applied.
            if (taxBase <= 0d) {
                return 0;
            }

            if (taxBase < 4300) {
                tax = taxBase * 0.0475 - exemptionAmt * allowances + 249; // exempted amount is 249 per allowances
            } else if (taxBase < 10750) {
                tax = 204 + 249 + (taxBase - 4300) * 0.0675 - exemptionAmt * allowances;
            } else {
                tax = 639 + 249 + (taxBase - 10750) * 0.0875 - exemptionAmt * allowances;
            }
        } else {
            double taxBase = annualTaxable - federalTax - 5495d;
            if (taxBase <= 0d) {
                return 0;
            }

            if (taxBase < 8600) {
                tax = taxBase * 0.0475 - exemptionAmt * allowances + 249;
            } else if (taxBase < 21500) {
                tax = 409 + 249 + (taxBase - 8600) * 0.0675 - exemptionAmt * allowances;
            } else {
                tax = 1280 + 249 + (taxBase - 21500) * 0.0875 - exemptionAmt * allowances;
            }
        }

        return tax;
    }

    /**
     * Handles annual amounts of 50000 and up. Allowances are dropped above 100000 for single and
     * above 200000 for married filers, and the federal amount is limited again by the table cap
     * for that income. Single filers with fewer than 3 allowances owe nothing on a base up to
     * 39005; others owe nothing up to 36255.
     */
    private double marriedFiling_OnTaxableLess50K(){
        double tax = 0d;
        double stdDeduction = 5495d;
        double exemptionAmt = 249d;

        // calculates state income tax base on filing status and taxable amount
        if(singleStatus && allowances < 3) {

        	// No allowances above the income limit
            allowances = (annualTaxable > 100000) ? 0 : allowances; 

            // Example: single at 127000 a year gets a cap of 6600, so a federal amount of 8000 is
            // cut to 6600.
            double federalCap = getFederalTaxCap(singleStatus);
            federalTax = federalTax > federalCap ? federalCap : federalTax;

            double taxBase = annualTaxable - federalTax - 2745d;
            if (taxBase <= 39005) {
                return 0;
                
            } else if (taxBase < 125000) {
                tax = 639 + (taxBase - 10750) * 0.0875 - exemptionAmt * allowances;
                
            } else {
                tax = 10636 + (taxBase - 125000) * 0.099 - exemptionAmt * allowances;
            }
            
        } else {
        	 // No allowances above the income limit
            allowances = (singleStatus && annualTaxable > 100000) ||
                    (!singleStatus && annualTaxable > 200000) ? 0 : allowances;

            double federalCap = getFederalTaxCap(singleStatus);
            federalTax = federalTax > federalCap ? federalCap : federalTax;

            // Example: married, 2 allowances, annual 120000 and federal 8250 (the cap at that
            // income) give a base of 106255 and a tax of 1280 + 84755 × 0.0875 − 498 = 8198.06 a
            // year.
            double taxBase = annualTaxable - federalTax - stdDeduction;
            if (taxBase <= 36255) {
                return 0;
            } else if (taxBase < 250000) {
                tax = 1280 + (taxBase - 21500) * 0.0875 - exemptionAmt * allowances;
            } else {
                tax = 21274 + (taxBase - 250000) * 0.099 - exemptionAmt * allowances;
            }

        }

        return tax;
    }

    /**
     * Returns the third column of the first row whose range contains annualTaxable, or 0 when no
     * row does. It reads the field, so calcStateIncomeTax must set it first. For example, married
     * at 265000 returns 4950.
     */
    private double getFederalTaxCap (boolean isSingleFiling) {
    	int filing = isSingleFiling ? 0 : 1;

        double result = 0d;

        // Calculate the federal tax cap
        for(int i=0; i < taxBrackets[filing].length; i++ ) {
            if((annualTaxable >= taxBrackets[filing][i][0]) &&
                    ((annualTaxable < taxBrackets[filing][i][1]) || taxBrackets[filing][i][1] < 0)) {
                result = taxBrackets[filing][i][2];
                break;
            }
        }

        return result;
    }

}
