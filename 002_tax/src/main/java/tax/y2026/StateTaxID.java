/*
 * Computes Idaho withholding from annualised pay. A per-allowance amount is subtracted, and one of
 * two tables is chosen by filing status. The tax is divided by the number of pays and rounded to
 * whole units. Each table has a zero-rate band up to a threshold and one flat rate above it, with
 * tax measured from the band's lower bound. The withholding-info methods share one object: init
 * builds labels and the status list once and resets defaults, get loads an employee's values, and
 * save writes them back.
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

public class StateTaxID extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxID.class);
	
	private StateTaxWithholdInfo withholdInfo = null;
	/**
	 * Zero, so the allowance count read from state info 1 does not change the result.
	 */
	private final double basePerAllowance = 0D;
	/**
	 * Only Married at index 1 selects the second table. Head of Household, Single and anything
	 * else use the first.
	 */
	private final String[] filingStatuses = {"Single", "Married", "Head of Household"};
	
    // each row: lower bound, upper bound (-1 = none), base tax, rate
    private final double[][][] brackets = {
    	{ // Status is Single
		 new double[]
			   {       1, 16100, 0,  0.0 },
			   {   16100,    -1, 0,    0.053D }
			},
    	{ // Status is Married
			{       1, 32200, 0, 0.0 },
			{   32200,    -1, 0,    0.053D }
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
		// Annualised amount, e.g. 1500 per pay over 26 pays gives 39000.
		double annualAmount = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		// Empty means zero. Non-integer text makes parseInt throw NumberFormatException.
		int allowances = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());
		
        String stateFilingStatus = employee.getStateFilingStatus();
        
        int brackKey = 0;
        annualAmount = annualAmount - allowances * basePerAllowance;
        // A case-insensitive match is needed. Null or other text falls to the Single table.
        if(filingStatuses[1].equalsIgnoreCase(stateFilingStatus)) {       	
            brackKey = 1;
        } 
        else {
          	brackKey = 0;      	
        }   
			
		double tax = 0D;
		for (int i = 0; i < brackets[brackKey].length; i++) {
			// Amounts of 1 or less match no row because the lower test is strict, leaving tax at
			// zero.
			if (annualAmount > brackets[brackKey][i][0] && (annualAmount <= brackets[brackKey][i][1] || brackets[brackKey][i][1] < 0)) {
				// Example: Single at 39000 falls in the open row: 0 + (39000 - 16100) * 0.053 =
				// 1213.70.
				tax = brackets[brackKey][i][2] + (annualAmount - brackets[brackKey][i][0]) * brackets[brackKey][i][3];
				break;
			}
		}

		// With these tables the bracket result is never negative. It is divided over the pays,
		// e.g. 1213.70 / 26 = 46.68.
		if (tax < 0) {
			tax = 0;
		}
		else 
			tax = tax / input.getNumberOfPays();
		
		logger.info("State Income Tax amount=" + tax);
		
        // Scale 0 rounds half-up to whole units rather than cents, so 46.68 becomes 47.
        return Decimal.valueOf(tax).setScale(0, RoundingMode.HALF_UP);
        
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
	    	withholdInfo.setState("ID");
	    	withholdInfo.setLabel3("State Filing Status: ");
	    	withholdInfo.setField3(Arrays.asList(filingStatuses));
	    	
	    	// Field 4 carries the count saved to state info 1, which calcStateIncomeTax parses as
	    	// allowances.
	    	withholdInfo.setLabel4("Exemptions: ");
	    	withholdInfo.setField4Type(InputFieldType.INTEGER);

	    	//-----------------------------
	    	// no field 5 for ID
	    	//-----------------------------
	    	withholdInfo.setLabel5(null);
	    	//-----------------------------
	    	// no field 6 for ID
	    	//-----------------------------
	    	withholdInfo.setLabel6(null);	    	
		}
		
    	// Defaults are reset on every call, overwriting whatever a previous get loaded.
    	withholdInfo.setField3Value(filingStatuses[0]);
    	withholdInfo.setField4("1");
    	//-----------------------------
    	// no field 5 for ID
    	//-----------------------------

    	//-----------------------------
    	// no field 6 for ID
    	//-----------------------------
    	
    	return withholdInfo;
	}
	
	
	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {

		// Creates or resets the shared object before the employee's values are copied in. A null
		// dao returns defaults.
		initStateTaxWithholdInfoImpl();
		
    	if (dao != null) {    		
        	withholdInfo.setField3Value(dao.getStateFilingStatus());
        	withholdInfo.setField4(dao.getStateInfo1());
        	//-----------------------------
        	// no field 5 for ID
        	//-----------------------------
        	
        	//-----------------------------
        	// no field 6 for ID
        	//-----------------------------
    	}
    	
    	return withholdInfo;
	}
	
	
	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao dao, StateTaxWithholdInfo info) {
		if (dao != null && info != null) {
			// Writes status and count back where calcStateIncomeTax reads them. Nothing happens if
			// either argument is null.
			dao.setStateFilingStatus(info.getField3Value());
			dao.setStateInfo1(info.getField4());
			//-----------------------------
			// no field 5 for ID
			//-----------------------------
			
			//-----------------------------
			// no field 6 for ID
			//-----------------------------
		}		
	}
	
	

}
