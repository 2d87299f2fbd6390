/*
 * Computes Iowa withholding from annualised pay. A standard deduction chosen by the employee's
 * federal filing status is subtracted and a flat rate applied. A dollar allowance credit is then
 * taken off the tax, and the remainder is divided over the pays. The withholding form collects no
 * state filing status; it stores a count in state info 1 that the calculation never reads, and the
 * dollar allowance in state info 2. init, get and save share one lazily built object.
 */
package tax.y2026;

import base.FilingStatus;
import base.InputFieldType;

import entity.EmployeeDao;

import java.math.RoundingMode;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

public class StateTaxIA extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxIA.class);
	private StateTaxWithholdInfo withholdInfo = null;
	/**
	 * Dollar credit used when state info 2 is empty. It matches the "40.0" default placed in field
	 * 5.
	 */
	private final double defaultAllowance = 40.0D;
	
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {

		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}

		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt() );
		
		//-----------------------------
		// get annual income 
		//-----------------------------
		EmployeeDao employee = input.getEmployee();
		// Annualised amount, e.g. 2000 per pay over 26 pays gives 52000.
		double amount = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		double standardDeduction = 13000d;  // single 13000, married 26000, head of household 19500
		double iaTaxrate = 0.038;//3.8%
		
		// The status comes from the federal filing status field. Any result other than Married or
		// HeadofHousehold keeps the 13000 deduction.
		FilingStatus filingStatus = FilingStatus.valueOf2(employee.getFederalTaxFilingStatus());

		if (filingStatus == FilingStatus.Married) {
			standardDeduction = 26000d;
		} else if (filingStatus == FilingStatus.HeadofHousehold) {
			standardDeduction = 19500d;
		} 
		
		//-----------------------------
		// reduce std deduction from amount first
		// and then apply tax rate   
		//-----------------------------
		amount = (amount - standardDeduction)*iaTaxrate;
		
		
		//-----------------------------
		// reduce allowance from amount 
		//-----------------------------
		
		double allowance = defaultAllowance;
		if (!Utils.isEmpty(employee.getStateInfo2())) {
			// State info 2 holds a dollar amount, so it is parsed as a double. Non-numeric text
			// throws NumberFormatException.
			allowance = Double.parseDouble(employee.getStateInfo2());
		}
		// The allowance comes off the tax, not the income: 1482 - 40 = 1442 in the example.
		amount -= allowance;
		
		//-----------------------------
		// if negative then return 0
		//-----------------------------
		if (amount < 0) {
			amount = 0;
		}
		else {
		    // Example continues: 1442 / 26 = 55.4615..., returned as 55.46.
		    amount /= input.getNumberOfPays();
		}
		
		logger.info("State Income Tax amount=" + amount);
		
        return Decimal.of(amount).setScale(2, RoundingMode.HALF_UP);
        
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
	    	withholdInfo.setState("IA");
	    	// No filing-status field here, since the calculation reads the federal status instead.
	    	withholdInfo.setLabel3(null);
	    	
	    	//-----------------------------
	    	// state info 1
	    	//-----------------------------
	    	withholdInfo.setLabel4("Allowances (Do not use): ");
	    	withholdInfo.setField4Type(InputFieldType.INTEGER);

	    	//-----------------------------
	    	// state info 2 holds the allowance amount
	    	//-----------------------------
	    	withholdInfo.setLabel5("Allowance $ (IA W-4 Line 6): ");
	    	// Currency type because state info 2 is parsed as a dollar amount, not a count.
	    	withholdInfo.setField5Type(InputFieldType.CURRENCY);
	    	//-----------------------------
	    	// no field 6 for IA
	    	//-----------------------------
	    	withholdInfo.setLabel6(null);	    	
		}
		
    	
    	// Default for state info 1, which calcStateIncomeTax does not read.
    	withholdInfo.setField4("1");
    	// Default dollar allowance as text. Defaults are reset on every call, including after a
    	// get.
    	withholdInfo.setField5("40.0");	
    	//-----------------------------
    	// no field 6 for IA
    	//-----------------------------
    	
    	return withholdInfo;
	}
	
	
	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {

		// Creates or resets the shared object before the employee's two values are copied in.
		initStateTaxWithholdInfoImpl();
		
    	if (dao != null) {    		
    		
        	withholdInfo.setField4(dao.getStateInfo1());
        	
        	//-----------------------------
        	// allowance amount from info2
        	//-----------------------------
        	withholdInfo.setField5(dao.getStateInfo2());
        	
        	//-----------------------------
        	// no field 6 for IA
        	//-----------------------------
    	}
    	
    	return withholdInfo;
	}
	
	
	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao dao, StateTaxWithholdInfo info) {
		if (dao != null && info != null) {
			dao.setStateInfo1(info.getField4());
			
			//-----------------------------
			// allowance amount to info2
			//-----------------------------
			dao.setStateInfo2(info.getField5());
			
			//-----------------------------
			// no field 6 for IA
			//-----------------------------
		}		
	}
	
	

}
