/*
 * Computes Georgia withholding directly on the per-period amount rather than an annual one. The
 * annual standard deduction and the per-allowance deductions are divided by the number of pays and
 * subtracted from the period's taxable pay. A single flat rate is then applied to what remains.
 * The withholding-info methods share one lazily built object: init fixes labels and the status
 * list once and resets defaults, get loads an employee's status and allowance count, and save
 * writes them back.
 */
package tax.y2026;

import base.InputFieldType;

import entity.EmployeeDao;
import entity.PayPeriodDao;

import java.math.RoundingMode;
import java.util.Arrays;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

public class StateTaxGA extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxGA.class);
	
	/**
	 * Annual amounts: index 0 for Married Filing Joint, index 1 for Single or Head of Household,
	 * index 2 for every other status including null.
	 */
	private final double[] standardDeductions = {24000D, 12000d, 12000d};
	/**
	 * Annual deduction per dependent allowance. It is added to the standard deduction before both
	 * are spread over the pays.
	 */
	private final double allowanceDeduction = 4000D;
	/**
	 * Flat rate applied to whatever period amount remains after deductions.
	 */
	private final double taxRate = 0.0519;
	
	private final String[] filingStatuses = {"Single", "Head of Household", "Married Filing Joint", "Married Filing Separate"};
	private StateTaxWithholdInfo withholdInfo = null;
	
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {

		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}

		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt() );
		
		//-----------------------------
		// init vars, get pay period income 
		//-----------------------------
		EmployeeDao emp = input.getEmployee();
		int allowances = Utils.isEmpty(emp.getStateInfo1()) ? 0 : Integer.parseInt(emp.getStateInfo1());
		// Despite its name this is the per-period taxable amount; it is never multiplied by the
		// number of pays.
		double annualAmount = input.getTaxableAmt().doubleValue();

		PayPeriodDao payPeriod = input.getPayPeriod();
		
        String stateFilingStatus = emp.getStateFilingStatus();
        double standardDeduction = 0D;
        // Married Filing Joint takes the largest deduction. Married Filing Separate and unmatched
        // statuses end in the final else.
        if(filingStatuses[2].equalsIgnoreCase(stateFilingStatus)) { 
        	standardDeduction = standardDeductions[0];        	
        }
        else if(filingStatuses[0].equalsIgnoreCase(stateFilingStatus) || filingStatuses[1].equalsIgnoreCase(stateFilingStatus)) {
        	standardDeduction = standardDeductions[1];        	
        }
        else {
        	standardDeduction = standardDeductions[2];        	
        }
        
		//-----------------------------
		// standard deduction check
		//-----------------------------
		Integer numOfPays;
		// Assigning inside the test means a null pay count skips the deductions rather than being
		// unboxed.
		if ((numOfPays = payPeriod.getNumberOfPays()) != null && numOfPays != 0) {
			// Example: Single with 2 allowances on 52 pays gives (12000 + 2 * 4000) / 52 =
			// 384.615..., so 1000 per pay leaves 615.38.
			annualAmount = annualAmount - ((standardDeduction + (allowanceDeduction * allowances)) / numOfPays);
		}

		logger.info("Taxable amount after deductions=" + annualAmount);
		
		// Deductions larger than the period pay give zero tax rather than a negative amount.
		if (annualAmount <= 0) {
			return Decimal.ZERO;
		}
		
		logger.info("GA State Tax amount=" + annualAmount * taxRate);
		
		// Continuing the example, 615.3846 * 0.0519 = 31.938..., rounded half-up to 31.94.
		return Decimal.of(annualAmount * taxRate).setScale(2, RoundingMode.HALF_UP);
		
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
	    	withholdInfo.setState("GA");
	    	withholdInfo.setLabel3("State Filing Status: ");
	    	withholdInfo.setField3(Arrays.asList(filingStatuses));
	    	
	    	// Field 4 carries the dependent allowance count stored in state info 1 and parsed as
	    	// an integer in the calculation.
	    	withholdInfo.setLabel4("Dependent Allowances: ");
	    	withholdInfo.setField4Type(InputFieldType.INTEGER);

	    	//-----------------------------
	    	// no field 5 for GA
	    	//-----------------------------
	    	withholdInfo.setLabel5(null);
	    	//-----------------------------
	    	// no field 6 for GA
	    	//-----------------------------
	    	withholdInfo.setLabel6(null);	    	
		}
		
    	// Defaults are reset on every call, so calling init after get discards the employee's
    	// loaded values.
    	withholdInfo.setField3Value(filingStatuses[0]);
    	// New employees default to zero allowances.
    	withholdInfo.setField4("0");
    	//-----------------------------
    	// no field 5 for GA
    	//-----------------------------

    	//-----------------------------
    	// no field 6 for GA
    	//-----------------------------
    	
    	return withholdInfo;
	}
	
	
	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {

		// Creates or resets the shared object before the employee's values are copied in. A null
		// dao returns the defaults.
		initStateTaxWithholdInfoImpl();
		
    	if (dao != null) {    		
        	withholdInfo.setField3Value(dao.getStateFilingStatus());
        	withholdInfo.setField4(dao.getStateInfo1());
        	//-----------------------------
        	// no field 5 for GA
        	//-----------------------------
        	
        	//-----------------------------
        	// no field 6 for GA
        	//-----------------------------
    	}
    	
    	return withholdInfo;
	}
	
	
	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao dao, StateTaxWithholdInfo info) {
		if (dao != null && info != null) {
			// Writes status and allowance text back to the fields calcStateIncomeTax reads. If
			// either argument is null, nothing changes.
			dao.setStateFilingStatus(info.getField3Value());
			dao.setStateInfo1(info.getField4());
			//-----------------------------
			// no field 5 for GA
			//-----------------------------
			
			//-----------------------------
			// no field 6 for GA
			//-----------------------------
		}		
	}
	
	

}
