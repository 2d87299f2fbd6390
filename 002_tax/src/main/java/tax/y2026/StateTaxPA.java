/*
 * Computes Pennsylvania withholding for one pay period without annualizing. It applies a flat
 * state rate to the per-pay taxable amount and sets three local amounts on the input from codes
 * and rates stored on the employee record. Local taxes 1 and 2 use the resident and non-resident
 * rates. Local tax 3 spreads an annual local services tax amount evenly across the pays. The
 * withholding form edits those stored codes and rates directly.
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

/**
 * Calculate state tax with Pennsylvania state tax rules.
 * 
 * Also calculates the resident and non-resident earned income taxes and
 * the local services tax (LST) from the employee's local tax settings.
 */
public class StateTaxPA extends AbstractStateTax {
  private static PrsLogger logger = PrsLogger.getLogger(StateTaxPA.class);
  private StateTaxWithholdInfo withholdInfo = null;
  
  @Override
  public Decimal calcStateIncomeTax( StateTaxInput input ) {
    double incomeTax = 0;
    
    if ( input != null && input.getPayPeriod() != null &&
        input.getPayPeriod().getNumberOfPays() != 0 ) {

      logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" +
          input.getTaxableAmt() );
      // Flat 3.07% of the per-pay amount, for example 2000 × 0.0307 = 61.40.
      incomeTax = input.getTaxableAmt().doubleValue() * 0.0307d;
      logger.info("State Income Tax amount=" + incomeTax );
      
      // Get localities if available.
      EmployeeDao employee = input.getEmployee();
      if ( employee != null ) {
    	  // Each local amount has its own try block, so an unparsable rate leaves only that one
    	  // amount unset.
    	  try {
      	      if ( !Utils.isEmpty(employee.getLocalTaxName1()) ) {
      	        // Taxed only when a code is stored. The rate is a fraction, as the form prompt
      	        // asks: 0.01 on 2000 gives 20.00.
      	        input.setLocalTaxAmt1(
      	        	Decimal.valueOf(input.getTaxableAmt().doubleValue() *
      	        			Double.parseDouble(employee.getLocalTaxRate1())).
      	        			setScale(2, RoundingMode.HALF_UP) );
      	      }
    	  } catch ( Exception e ) {
    		  logger.error("Invalid tax rate [{}], [{} {}]", employee.getLocalTaxRate1(), employee.getLocalTaxRate2(), employee.getLocalTaxRate3());
    	  }
    	  try {
      	      if ( !Utils.isEmpty(employee.getLocalTaxName2() )) {
      	        input.setLocalTaxAmt2(
      	            Decimal.valueOf(input.getTaxableAmt().doubleValue() *
      	            Double.parseDouble(employee.getLocalTaxRate2())).
      	            setScale(2, RoundingMode.HALF_UP) );
      	      }
    	  } catch ( Exception e ) {
    		  logger.error("Invalid tax rate [{}], [{} {}]", employee.getLocalTaxRate1(), employee.getLocalTaxRate2(), employee.getLocalTaxRate3());
    	  }
    	  try {
      	      // Capture LST if available
      	      int monthWeeks = input.getPayPeriod().getNumberOfPays();
      	      if ( !Utils.isEmpty(employee.getLocalTaxName3()) &&
      	      		monthWeeks > 0 && input.getTaxableAmt().doubleValue() > 0 ) {
      	    	  // Spreads the annual amount evenly, so 52.00 over 52 pays is 1.00 each. It is
      	    	  // skipped when the period has no taxable pay.
      	    	  input.setLocalTaxAmt3(
      	      			Decimal.valueOf(Double.parseDouble(employee.getLocalTaxRate3()) /
      	      					monthWeeks).
      	                setScale(2, RoundingMode.HALF_UP) );
      	      }
    	  } catch ( Exception e ) {
    		  // A null or non-numeric rate makes parseDouble throw. Only that local tax is left
    		  // unset; the others and the state tax are still computed.
    		  logger.error("Invalid tax rate [{}], [{} {}]", 
    				  employee.getLocalTaxRate1(),
    				  employee.getLocalTaxRate2(),
    				  employee.getLocalTaxRate3());
    	  }
      }
    } else {
      logger.error("Empty input or Unknown pay frequency - " + input );
      return Decimal.ZERO;
    }
    
    return Decimal.valueOf(incomeTax).setScale(2, RoundingMode.HALF_UP);
  }

  @Override
  public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
	  if ( withholdInfo == null ) {
		  withholdInfo = new StateTaxWithholdInfo();
		  
		  withholdInfo.setState("PA");
		  withholdInfo.setLabel3(null);
		  withholdInfo.setLabel4( "Resident PSD Code: ");
		  withholdInfo.setField4Type( InputFieldType.TEXT );
		  withholdInfo.setLabel5("Total Resident EIT Rate: ");
		  withholdInfo.setField5Type( InputFieldType.DECIMAL );
		  withholdInfo.setPrompt5("enter a value of 0.0x for x%");
		  
		  withholdInfo.setLabel6(null);
		  
		  withholdInfo.setLabel7("Non-Resident PSD Code: ");
		  withholdInfo.setField7Type( InputFieldType.TEXT );
		  withholdInfo.setPrompt7("Non-PA Resident");
		  withholdInfo.setLabel8("Non-Resident EIT Rate: ");
		  withholdInfo.setField8Type( InputFieldType.DECIMAL );
		  withholdInfo.setPrompt8("enter a value of 0.0x for x%");
		  
		  withholdInfo.setLabel10("Local Services Tax (LST) Amount: ");
		  withholdInfo.setField10Type( InputFieldType.DECIMAL );
		  withholdInfo.setPrompt10("enter LST amount, e.g. 52.00");
	  } 
	  // Values are cleared on every call, while labels, types and prompts are set only when the
	  // form is first built.
	  withholdInfo.setField4(null);
	  withholdInfo.setField5(null);

	  withholdInfo.setField7(null);
	  withholdInfo.setField8(null);

	  withholdInfo.setField10(null);
	  return withholdInfo;
  }

  @Override
  public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employeeDao) {
	  initStateTaxWithholdInfoImpl();
	  
	  if ( employeeDao != null ) {
		  // Field4 and field5 hold the resident code and rate, field7 and field8 the non-resident
		  // code and rate, and field10 the annual LST amount, matching
		  // saveStateTaxWithholdInfoImpl.
		  withholdInfo.setField4( employeeDao.getLocalTaxName1() );
		  withholdInfo.setField5( employeeDao.getLocalTaxRate1() );
		  withholdInfo.setField7( employeeDao.getLocalTaxName2() );
		  withholdInfo.setField8( employeeDao.getLocalTaxRate2() );
		  withholdInfo.setField10( employeeDao.getLocalTaxRate3() );
	  }
	  
	  return withholdInfo;
  }

  @Override
  public void saveStateTaxWithholdInfoImpl(EmployeeDao employeeDao, 
	  StateTaxWithholdInfo taxInfo) {
    if ( employeeDao != null && taxInfo != null ) {
      employeeDao.setLocalTaxName1( taxInfo.getField4() );
      employeeDao.setLocalTaxRate1( taxInfo.getField5() );
      employeeDao.setLocalTaxName2( taxInfo.getField7() );
      employeeDao.setLocalTaxRate2( taxInfo.getField8() );
      
      // Each save stamps the name "LST", which satisfies the non-empty name check that gates local
      // tax 3; the amount itself comes only from field10.
      employeeDao.setLocalTaxName3( "LST");
      employeeDao.setLocalTaxRate3( taxInfo.getField10() );
    }
  }
}
