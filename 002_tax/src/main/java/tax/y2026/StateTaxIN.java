/*
 * Computes Indiana withholding per pay as a flat 2.95% of taxable pay, after personal, dependent
 * and adoption exemptions are prorated over the year's pays. When the employee names a county, it
 * also computes a county tax on the same pay and stores it back on the input rather than returning
 * it. County localities are read once from the database into static lists shared by all instances.
 * The withholding form is built once per instance, reset to defaults on each init call, then
 * filled from or saved to employee fields: StateInfo1 holds personal exemptions, StateInfo2
 * dependents, StateFilingStatus the adoption count and LocalTaxName1 the county.
 */
package tax.y2026;

import base.InputFieldType;

import dbaccess.DbService;

import entity.EmployeeDao;
import entity.TaxLocalityDao;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

public class StateTaxIN extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxIN.class);
	
    // flat rate
    private final double taxRate = 0.0295; // 2.95%
    private final double personalExemptionAmount = 1000D; // personal exemption amount
    private final double dependentExemptionAmount = 1500D; // dependent exemption amount
    private final double adoptionExemptionAmount = 3000D; // adoption exemption amount

    private StateTaxWithholdInfo withholdInfo = null;
    /**
     * Filled together with countyNames by loadTaxLocalities, and null until the first load.
     */
    private static List<TaxLocalityDao> taxLocalities = null;    
    /**
     * Serves both as the load-once flag and as the county choice list.
     */
    private static List<String> countyNames = null;
    
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		Decimal taxAmt = Decimal.ZERO;
		
        if ( ( input == null ) || ( input.getPayPeriod() == null ) || ( input.getPayPeriod().getNumberOfPays() == 0 ) ) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return taxAmt;
        }
        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

        EmployeeDao emp = input.getEmployee();
    	// Each count is a whole number stored as text; empty means zero, and non-numeric text
    	// makes Integer.parseInt throw NumberFormatException.
    	int personalExemption = Utils.isEmpty(emp.getStateInfo1()) ? 0 : Integer.parseInt(emp.getStateInfo1());    	
    	int dependentExemption = Utils.isEmpty(emp.getStateInfo2()) ? 0 : Integer.parseInt(emp.getStateInfo2());    	
    	int adoptionExemption = Utils.isEmpty(emp.getStateFilingStatus()) ? 0 : Integer.parseInt(emp.getStateFilingStatus());    		

    	// Annual exemption dollars are divided by the number of pays so each pay gets its share;
    	// e.g. 26 pays of 2000 with one personal and one dependent exemption: 2000 - 2500/26 =
    	// 1903.85, times 2.95% = 56.16.
    	double income = (input.getTaxableAmt().doubleValue() - 
	    			(personalExemption * personalExemptionAmount + dependentExemption * dependentExemptionAmount + adoptionExemption * adoptionExemptionAmount)/input.getNumberOfPays()
	    			);
    	// When exemptions exceed the pay the remainder is negative, and the tax becomes zero
    	// instead.
    	double amt = income < 0D ? 0D : income * taxRate;
    	
        logger.info("State Income Tax amount=" + amt);
        
        // handle local tax
        StateTaxInput input2 = input;
        StateTaxIN calcInstance = this;
        EmployeeDao emp2 = null;
        // The county tax is computed only when the employee names a county; the lookup must follow
        // loadTaxLocalities, or taxLocalities is still null.
        if ( (emp2 = input2.getEmployee()) != null && !Utils.isEmpty(emp2.getLocalTaxName1()) ) {
        	// load local taxes
        	calcInstance.loadTaxLocalities();
        	
        	String localTax = emp2.getLocalTaxName1();
        	
        	TaxLocalityDao found = null;
        	logger.debug("Indiana County tax=[{}]", localTax);
        	for (TaxLocalityDao locality : taxLocalities) {
        		// Names must match exactly, case included; with no match, no local amount is set.
        		if ( localTax.equals(locality.getLocalityName()) ) {
        			found = locality;
        			break;
        		}
        	}
        	if ( found != null && found.getTaxRate() != null && input2.getTaxableAmt() != null ) {
        		logger.debug("Indiana County tax=[{}], rate=[{}]", found.getLocalityName(), found.getTaxRate());
        		// County tax is the full taxable pay, before state exemptions, times the locality
        		// rate, rounded half up to cents, and is passed back through the input as a side
        		// effect.
        		Decimal localTaxAmt = input2.getTaxableAmt().multiply(found.getTaxRate()).setScale(2, RoundingMode.HALF_UP);
        		input2.setLocalTaxAmt1(localTaxAmt);
        	}
        }        
        
		taxAmt = Decimal.valueOf(amt).setScale(2, RoundingMode.HALF_UP);
        return taxAmt;
	}

    private static void loadTaxLocalities() {
    	if ( countyNames == null ) {
    		taxLocalities = DbService.getInstance().findTaxLocalities("IN");
    		countyNames = new ArrayList<String>();
    		// The empty first entry lets the form offer no county.
    		countyNames.add("");
    		for (TaxLocalityDao taxLocality : taxLocalities) {
    				countyNames.add(taxLocality.getLocalityName());
    		}
    	}
    }
    
	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        // Loads localities before the form is built so the county list is ready for field 9.
        loadTaxLocalities();
        if ( withholdInfo == null ) {
	        withholdInfo = new StateTaxWithholdInfo();
	        withholdInfo.setState("IN");        
	        withholdInfo.setLabel3( null );
	        withholdInfo.setLabel4( "Personal Exemptions(WH-4 line 5): " );
	        withholdInfo.setField4Type(InputFieldType.INTEGER);
	        withholdInfo.setLabel5( "Dependent Exemptions(WH-4 line 6,7): " );
	        withholdInfo.setField5Type(InputFieldType.INTEGER);
	        withholdInfo.setLabel6( null );
	        withholdInfo.setLabel7("Adoption Exemptions(WH-4 line 8): " );
	        withholdInfo.setField7Type(InputFieldType.INTEGER);
	        withholdInfo.setLabel9( "County Tax: ");
	        // The form holds the shared static list itself, not a per-instance list.
	        withholdInfo.setField9( StateTaxIN.countyNames );
	    }

        // initialize
        withholdInfo.setField4("1");
        // Defaults are reset on every call because the same form object is reused;
        // getStateTaxWithholdInfoImpl relies on this before overwriting them with employee values.
        withholdInfo.setField5("1");
        withholdInfo.setField7("0");
        withholdInfo.setField9Value("");
        
	    return withholdInfo;
    }

    @Override
    public  StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
        initStateTaxWithholdInfoImpl();
        if ( employee != null ) {
            // Values are copied as stored, so a null employee field replaces the default.
            withholdInfo.setField4(employee.getStateInfo1());
            withholdInfo.setField5(employee.getStateInfo2());
            withholdInfo.setField7(employee.getStateFilingStatus());
            withholdInfo.setField9Value(employee.getLocalTaxName1());
        }
        return withholdInfo;
    }
    
    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo info) {
        if ( employee != null && info != null ) {
            employee.setStateInfo1(info.getField4());
            employee.setStateInfo2(info.getField5());
            employee.setStateFilingStatus(info.getField7());
            employee.setLocalTaxName1(info.getField9Value());
        }
    }
    
}
