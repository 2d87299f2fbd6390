/*
 * Computes Delaware withholding for one pay period. The period's taxable pay is annualised and a
 * standard deduction chosen by filing status is subtracted. The remainder is looked up in a
 * graduated bracket table, and a fixed credit per allowance is taken off. The result is divided
 * back over the number of pays. For Wilmington employees it also writes a flat local tax onto the
 * input, separate from the returned amount. The withholding-info methods share one lazily built
 * object: init sets labels and defaults, get loads an employee's values into it, and save copies
 * edited values back.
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

public class StateTaxDE extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxDE.class);
	
	/**
	 * Built on the first init call and reused afterwards, so every caller of init and get receives
	 * this same object and sees the values last written to it.
	 */
	private StateTaxWithholdInfo withholdInfo = null;
	/**
	 * Options for the city field. The empty first entry is the no-city default, and only index 1
	 * triggers the local tax in calcStateIncomeTax.
	 */
	private String[] cityNames = {"", "Wilmington"};
	/**
	 * Only index 1 is compared in the calculation. Single, Married Filing Separately and any null
	 * or unmatched status all keep the first deduction.
	 */
	private String[] filingStatuses = {"Single", "Married Filing Jointly", "Married Filing Separately"};
	private final double[] standardDeductions = {3250D, 6500D};
	/**
	 * Annual credit taken off the bracket tax once per allowance, before dividing by the number of
	 * pays.
	 */
	private final double allowanceAmount = 110;
	
	/**
	 * Each row holds lower bound, upper bound (-1 for the open top row), tax owed below the lower
	 * bound, marginal rate, and the amount the rate is measured from. Each fixed amount equals the
	 * previous row's amount plus its width times its rate, e.g. 66 + 5000 * 0.039 = 261.
	 */
	private final double[][] brackets = {{0,2000,0,0,0},
			{2000,5000, 0.0, 0.022, 2000},
			{5000,10000, 66, 0.039, 5000},
			{10000,20000, 261, 0.048, 10000},
			{20000,25000, 741, 0.052, 20000},
			{25000,60000, 1001, 0.0555, 25000},
			{60000,-1, 2943.5, 0.066, 60000}			
	};
	
	
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {

		// A zero pay count returns zero tax here instead of reaching the divisions below.
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}

		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt() );
		
		//-----------------------------
		// init vars, get annual income 
		//-----------------------------
		EmployeeDao employee = input.getEmployee();
		// Annualises the period amount so the annual deductions and brackets apply, e.g. 1000 per
		// pay over 26 pays gives 26000.
		double annualAmount = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		// State info 1 stores the allowance count as text. Empty means zero, and non-integer text
		// makes parseInt throw NumberFormatException.
		int allowances = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());
        String stateFilingStatus = employee.getStateFilingStatus();
        double standardDeduction = standardDeductions[0];
        
		//--------------------------------
		// get standard deduction by status 
		//--------------------------------
        if(filingStatuses[1].equalsIgnoreCase(stateFilingStatus)) { 
            // Reached only on a case-insensitive match of Married Filing Jointly, e.g. 26000
            // annual becomes 19500 taxable instead of 22750.
            standardDeduction = standardDeductions[1];        	
        }
		
		//-----------------------------
		// calculate taxable income 
		//-----------------------------		
        double taxableIncome = annualAmount - standardDeduction;

        //-----------------------------
        // calculate tax amount 
        //-----------------------------
        double tax = 0D;
        for(int i = 0; i < brackets.length; i++) {        	
        	// A row matches when income is above its lower bound and at most its upper bound, or
        	// the row is open-ended. Income of zero or less matches no row and leaves tax at 0,
        	// while exactly 2000 falls in the zero-tax first row.
        	if(taxableIncome > brackets[i][0] && (taxableIncome <= brackets[i][1] || brackets[i][1] < 0)) {
        		// Example: 22750 taxable lands in the 20000-25000 row, giving 741 + 2750 * 0.052 =
        		// 884 annual tax.
        		tax = brackets[i][2] + (taxableIncome - brackets[i][4]) * brackets[i][3];
        		break;
        	}
        }
        
        // Continuing the example with one allowance over 26 pays: (884 - 110) / 26 = 29.769...,
        // returned as 29.77. Enough allowances push this below zero.
        tax = (tax - allowanceAmount * allowances) / input.getNumberOfPays();
        
        //-----------------------------
        // return zero if negative
        //-----------------------------
        if (tax < 0) {
            // Negative results arise when allowance credits exceed the bracket tax or when no
            // bracket matched.
            tax = 0;
        }
        
        //----------------------------------------
        // check city tax and set local tax amount 
        //----------------------------------------
        EmployeeDao localEmployee = input.getEmployee();
        // Employees without a local tax name skip this block, so any local amount already on the
        // input is left as it was.
        if (localEmployee != null && !Utils.isEmpty(localEmployee.getLocalTaxName1())) {
            // The local amount uses the per-period taxable amount, not the annual one, e.g. 1000
            // per pay gives 12.50. It is stored on the input as local tax amount 2 and is not
            // added to the returned state tax.
            if (cityNames[1].equalsIgnoreCase(localEmployee.getLocalTaxName1())) {
          
            	// rate is 0.0125
                input.setLocalTaxAmt2(input.getTaxableAmt().multiply(Decimal.valueOf(0.0125)).setScale(2, RoundingMode.HALF_UP));
            }
        }
        
        // Rounded half-up to cents.
        return Decimal.of(tax).setScale(2, RoundingMode.HALF_UP);
        
	}
	
	//-----------------------------
	// init withhold info 
	//-----------------------------	
	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {

		//---------------------------------------
		// create only once
		// labels and types are fixed
		//---------------------------------------
		if (withholdInfo == null) {
	    	withholdInfo = new StateTaxWithholdInfo();
	    	withholdInfo.setState("DE");

	    	// The filing-status choice is saved to the employee's state filing status and compared
	    	// in calcStateIncomeTax.
	    	withholdInfo.setLabel3("State Filing Status: ");
	    	withholdInfo.setField3(Arrays.asList(filingStatuses));
	    	
	    	// Field 4 carries the allowance count that save stores in state info 1.
	    	withholdInfo.setLabel4("Allowances: ");
	    	withholdInfo.setField4Type(InputFieldType.INTEGER);

	    	//-----------------------------
	    	// no field 5 for DE
	    	//-----------------------------
	    	withholdInfo.setLabel5(null);
	    	//-----------------------------
	    	// no field 6 for DE
	    	//-----------------------------
	    	withholdInfo.setLabel6(null);	
	    	//-----------------------------
	    	// but we have local tax city lable
	    	//-----------------------------
	    	withholdInfo.setLabel6("City Tax: ");
	    	// After the null assignment above, label 6 ends as the city label, and field 6 offers
	    	// the city names with the empty no-city entry first.
	    	withholdInfo.setField6(Arrays.asList(cityNames));
	    	
		}
		
    	// Defaults are reset on every call, even when the object already exists, so a later init
    	// overwrites values an earlier get loaded.
    	withholdInfo.setField3Value(filingStatuses[0]);
    	withholdInfo.setField4("1");
    	//-----------------------------
    	// no field 5 for DE
    	//-----------------------------

    	//-----------------------------
    	// no field 6 for DE, but we
    	// have local tax city name
    	//-----------------------------
    	
    	withholdInfo.setField6Value(cityNames[0]);
    	
    	return withholdInfo;
	}
	
	
	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {

		// Creates or resets the shared object first. With a null dao the defaults are what is
		// returned.
		initStateTaxWithholdInfoImpl();
		
    	if (dao != null) {    		
        	// Null or unmatched stored values are copied as they stand, not replaced by defaults.
        	withholdInfo.setField3Value(dao.getStateFilingStatus());
        	withholdInfo.setField4(dao.getStateInfo1());
        	//-----------------------------
        	// no field 5 for DE
        	//-----------------------------
        	
        	//-----------------------------
        	// no field 6 for DE, but we
        	// have local tax city name
        	//-----------------------------
        	withholdInfo.setField6Value(dao.getLocalTaxName1());
    	}
    	
    	return withholdInfo;
	}
	
	
	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao dao, StateTaxWithholdInfo info) {
		if (dao != null && info != null) {
			// Writes values into the same employee fields calcStateIncomeTax reads: status,
			// allowance text in state info 1, and city in local tax name 1. A null dao or info
			// leaves the employee untouched.
			dao.setStateFilingStatus(info.getField3Value());
			dao.setStateInfo1(info.getField4());
			//-----------------------------
			// no field 5 for DE
			//-----------------------------
			
			//-----------------------------
			// no field 6 for DE, but we
			// have local tax city name
			//-----------------------------
			dao.setLocalTaxName1(info.getField6Value());
		}		
	}
	
	

}
