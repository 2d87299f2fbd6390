/*
 * Computes Hawaii withholding from annualised pay. A base deduction plus a fixed amount per
 * exemption is subtracted first. The remainder goes through one of two graduated tables via the
 * inherited calcBracketTax, and the annual tax is divided back over the pays. Only a Single status
 * selects the first table; every other value, including null, uses the second. The
 * withholding-info methods share one object that init builds once and resets to defaults, get
 * fills from an employee, and save copies back.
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

public class StateTaxHI extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxHI.class);
	
	/**
	 * Shared by init and get, so every caller holds the same instance and sees the others' writes.
	 */
	private StateTaxWithholdInfo withholdInfo = null;
	/**
	 * Only index 0 is compared in calcStateIncomeTax. The other entries serve as drop-down options
	 * and both select the second table.
	 */
	private String[] filingStatuses = {"Single", "Married", "Unmarried Head of Household"};
	/**
	 * Annual deduction per exemption counted in state info 1.
	 */
	private final double personalExemption = 1144.0; // amount per exemption
	/**
	 * Annual deduction subtracted once, regardless of the exemption count.
	 */
	private final double baseDeduction = 4350.0; // base deduction

	/**
	 * Rows list lower bound, upper bound (-1 for the open top row), a marginal rate, then a fixed
	 * amount equal to the tax on the rows below, e.g. 9600 * 0.014 = 134.4, stored as 134. Every
	 * bound in the second table is twice the matching bound in the first.
	 */
	private final double[][][] brackets = {
			{ // Status is Single (Not Married and Not Unmarried Head of Household)
		 new double[]
			   {           0,  9600, 0.014,    0.0 },
			   {        9600, 14400, 0.032,    134D },
			   {       14400, 19200, 0.055,    288D },
			   {       19200, 24000, 0.064,    552D },
			   {       24000, 36000, 0.068,    859D },
			   {       36000, 48000, 0.072,   1675D },
			   {       48000, 125000, 0.076,  2539D },
			   {     125000,    -1, 0.079,    8391D }
			},
			{ // Status is Married or Unmarried Head of Household
			new double[]
			   {           0,  19200, 0.014,    0.0 },
			   {        19200, 28800, 0.032,    269D },
			   {        28800, 38400, 0.055,    576D },
			   {        38400, 48000, 0.064,   1104D },
			   {        48000, 72000, 0.068,   1718D },
			   {        72000, 96000, 0.072,   3350D },
			   {        96000, 250000, 0.076,  5078D },
			   {       250000,    -1, 0.079,   16782D }
			}};
	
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
		// Annualised amount, e.g. 2000 per pay over 26 pays gives 52000.
		double annualAmount = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		// Empty means zero exemptions. Non-integer text makes parseInt throw
		// NumberFormatException.
		int exemptions = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());
		double deductableAmount = annualAmount; 
		boolean marriedFlag = false;
		
		//-----------------------------
		// get filling status and flag
		//-----------------------------
        String stateFilingStatus = employee.getStateFilingStatus();
        int brackKey = 0;
        
        // A null, empty or unmatched status also fails the Single comparison, so it uses the
        // second table.
        if(marriedFlag = !filingStatuses[0].equalsIgnoreCase(stateFilingStatus)) {       	
            brackKey = 1;
        } 
        else {
          	brackKey = 0;      	
        }    
        
    
		//-----------------------------
		// check base deduction after exemption
		//-----------------------------

		deductableAmount -=  (exemptions * personalExemption + baseDeduction);
		
		//-----------------------------
        // calculate tax amount 
        //-----------------------------
        double annualtax = calcBracketTax(brackets[brackKey], deductableAmount);
             
    
    
        //-----------------------------
        // return zero if negative
        //-----------------------------
        if (annualtax < 0) {
        	annualtax = 0;
        }
        else {
            // Only a non-negative annual tax is spread over the pays.
            annualtax = annualtax / input.getNumberOfPays();
        }
        
        logger.info("State Income Tax amount=" + annualtax);
        
        // Rounded half-up to cents.
        return Decimal.valueOf(annualtax).setScale(2, RoundingMode.HALF_UP);
        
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
	    	withholdInfo.setState("HI");
	    	withholdInfo.setLabel3("State Filing Status: ");
	    	withholdInfo.setField3(Arrays.asList(filingStatuses));
	    	
	    	// Field 4 carries the exemption count saved to state info 1.
	    	withholdInfo.setLabel4("Exemptions: ");
	    	withholdInfo.setField4Type(InputFieldType.INTEGER);

	    	//-----------------------------
	    	// no field 5 for HI
	    	//-----------------------------
	    	withholdInfo.setLabel5(null);
	    	//-----------------------------
	    	// no field 6 for HI
	    	//-----------------------------
	    	withholdInfo.setLabel6(null);	    	
		}
		
    	// Defaults, including one exemption, are reset on every call, overwriting values a
    	// previous get loaded.
    	withholdInfo.setField3Value(filingStatuses[0]);
    	withholdInfo.setField4("1");
    	//-----------------------------
    	// no field 5 for HI
    	//-----------------------------

    	//-----------------------------
    	// no field 6 for HI
    	//-----------------------------
    	
    	return withholdInfo;
	}
	
	
	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {

		// Creates or resets the shared object before the employee's values are laid over it.
		initStateTaxWithholdInfoImpl();
		
    	if (dao != null) {    		
        	withholdInfo.setField3Value(dao.getStateFilingStatus());
        	withholdInfo.setField4(dao.getStateInfo1());
        	//-----------------------------
        	// no field 5 for HI
        	//-----------------------------
        	
        	//-----------------------------
        	// no field 6 for HI
        	//-----------------------------
    	}
    	
    	return withholdInfo;
	}
	
	
	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao dao, StateTaxWithholdInfo info) {
		if (dao != null && info != null) {
			// Stores the status and exemption text where calcStateIncomeTax reads them. This is a
			// no-op when either argument is null.
			dao.setStateFilingStatus(info.getField3Value());
			dao.setStateInfo1(info.getField4());
			//-----------------------------
			// no field 5 for HI
			//-----------------------------
			
			//-----------------------------
			// no field 6 for HI
			//-----------------------------
		}		
	}
	
	

}
