/*
 * Computes Illinois withholding as a flat rate on annualised pay less two kinds of allowances,
 * then spreads the result over the pays. Basic allowances come from state info 1 and additional
 * allowances from state info 2, each worth a different annual amount. The withholding form has no
 * filing-status field. init builds one shared object once and resets defaults, get loads both
 * counts from an employee, and save writes them back.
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

public class StateTaxIL extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxIL.class);
	
	/**
	 * Flat rate on the annual amount left after allowances.
	 */
	private final double taxRate = 0.0495;
	/**
	 * Annual deduction per basic allowance in state info 1.
	 */
	private final double exemptionAmount = 2925d;
	/**
	 * Annual deduction per additional allowance in state info 2.
	 */
	private final double additionalAllowanceAmount = 1000d;
	
	private StateTaxWithholdInfo withholdInfo = null;
	
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {

		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}

		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt() );
		
		//-----------------------------
		// init vars and get annual income 
		//-----------------------------
		EmployeeDao employee = input.getEmployee();
		// Both counts treat empty as zero. Non-integer text makes parseInt throw
		// NumberFormatException.
		int allowances = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());
		int addiAllowances = Utils.isEmpty(employee.getStateInfo2()) ? 0 : Integer.parseInt(employee.getStateInfo2());
		double annualAmount = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		// Example: 1000 per pay over 52 pays with one basic allowance gives 52000 - 2925 = 49075.
		double deductableAmount = annualAmount - (allowances * exemptionAmount + addiAllowances * additionalAllowanceAmount);
		// Floors at zero, so large allowance counts give zero tax instead of a negative amount.
		deductableAmount = Math.max(0d, deductableAmount);
		// Example continues: 49075 * 0.0495 / 52 = 46.715..., rounded half-up to 46.72.
		double tax = deductableAmount * taxRate / input.getNumberOfPays();
		logger.info("State Income Tax amount=" + tax);
		
        return Decimal.valueOf(tax).setScale(2, RoundingMode.HALF_UP);
        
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
	    	withholdInfo.setState("IL");
	    	// No filing-status field, because the calculation uses none.
	    	withholdInfo.setLabel3(null);
	    	
	    	withholdInfo.setLabel4("Basic Allowances: ");
	    	withholdInfo.setField4Type(InputFieldType.INTEGER);

	    	//-----------------------------
	    	// state info 2 holds additional allowances
	    	//-----------------------------
	    	withholdInfo.setLabel5("Additional Allowances: ");
	    	withholdInfo.setField5Type(InputFieldType.INTEGER);
	    	//-----------------------------
	    	// no field 6 for IL
	    	//-----------------------------
	    	withholdInfo.setLabel6(null);
	    	//-----------------------------
	    	// no field 7 for IL
	    	//-----------------------------
	    	withholdInfo.setLabel7(null);
		}
		
    	// Defaults of one basic and zero additional allowances are reset on every call,
    	// overwriting values a previous get loaded.
    	withholdInfo.setField4("1");
    	
    	//-----------------------------
    	// additional allowances
    	//-----------------------------
    	withholdInfo.setField5("0");
    	
    	//-----------------------------
    	// no field 6 for IL
    	//-----------------------------
    	
    	//-----------------------------
    	// no field 7 for IL
    	//-----------------------------
    	
    	return withholdInfo;
	}
	
	
	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {

		// Creates or resets the shared object before the employee's counts are copied in. A null
		// dao returns the defaults.
		initStateTaxWithholdInfoImpl();
		
    	if (dao != null) {    		
        	withholdInfo.setField4(dao.getStateInfo1());
        	
        	//-----------------------------
        	// additional allowances from info2
        	//-----------------------------
        	withholdInfo.setField5(dao.getStateInfo2());
        	
        	//-----------------------------
        	// no field 6 for IL
        	//-----------------------------
        	
        	//-----------------------------
        	// no field 7 for IL
        	//-----------------------------
    	}
    	
    	return withholdInfo;
	}
	
	
	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao dao, StateTaxWithholdInfo info) {
		if (dao != null && info != null) {
			// Stores both counts where calcStateIncomeTax reads them. This is a no-op when either
			// argument is null.
			dao.setStateInfo1(info.getField4());
			
			//-----------------------------
			// additional allowances to info2
			//-----------------------------
			dao.setStateInfo2(info.getField5());
			
			//-----------------------------
			// no field 6 for IL
			//-----------------------------
			
			//-----------------------------
			// no field 7 for IL
			//-----------------------------
		}		
	}
	
	

}
