/*
 * Computes Pennsylvania state withholding for one pay period as a flat share of that period's
 * taxable amount. The same call also computes up to three local taxes from rates and an amount
 * stored on the employee, and writes them onto the input instead of into the returned value. The
 * withholding-info methods share one cached form object, which maps the employee's local tax
 * codes, rates and the LST amount onto form fields 4, 5, 7, 8 and 10 and back.
 */
package tax.y2025;

import base.InputFieldType;

import entity.EmployeeDao;

import java.math.RoundingMode;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

public class StateTaxPA  extends AbstractStateTax {
    
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxPA.class);
	
	private StateTaxWithholdInfo withholdInfo = null;

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput in) {

    	// Needs a pay period with a nonzero number of pays; any other input is logged and returns
    	// zero with no local taxes set.
    	if((in != null) && (in.getPayPeriod() != null) && (in.getPayPeriod().getNumberOfPays().intValue() != 0)) {

			logger.info("Pay Frequency=" + in.getPayFrequency() + ", Income=" + in.getTaxableAmt());
            double result = 0d;

            
            double taxable = in.getTaxableAmt().doubleValue();
            // Flat 3.07% of the per-period amount with no annualizing, so 2000 gives 61.40.
            result = taxable * 0.0307;
            logger.info("State Income Tax amount=" + result);

            // local taxes
            EmployeeDao emp = in.getEmployee();
            // Local taxes do not change the returned state amount; they reach the caller through
            // setLocalTaxAmt1 to 3. Each tax sits in its own try block, so a rate that fails to
            // parse is logged and the other taxes are still computed.
            if(emp != null) {
                try {
                	if(!Utils.isEmpty(emp.getLocalTaxName1())) { // resident EIT, only with a resident PSD code
                        // The rate is stored as a decimal fraction, so 0.01 on 2000 gives 20.00.
                        double localTaxAmt = taxable * Double.parseDouble(emp.getLocalTaxRate1());
                        in.setLocalTaxAmt1(Decimal.valueOf(localTaxAmt).setScale(2, RoundingMode.HALF_UP));
                	}
                } catch (Exception e) {
                    logger.error("Invalid tax rate [{}], [{} {}]", emp.getLocalTaxRate1(), emp.getLocalTaxRate2(), emp.getLocalTaxRate3());
                }
                try {

                	if(!Utils.isEmpty(emp.getLocalTaxName2())) { // non-resident EIT, only with a non-resident PSD code
                        double localTaxAmt = taxable * Double.parseDouble(emp.getLocalTaxRate2());
                        in.setLocalTaxAmt2(Decimal.valueOf(localTaxAmt).setScale(2, RoundingMode.HALF_UP));
                	}
                } catch (Exception e) {
                    logger.error("Invalid tax rate [{}], [{} {}]", emp.getLocalTaxRate1(), emp.getLocalTaxRate2(), emp.getLocalTaxRate3());
                }
                try {

                    // The LST value is an annual amount split evenly over the pays, so 52.00 over
                    // 26 pays gives 2.00. Nothing is set when taxable is zero or less.
                    int times = in.getPayPeriod().getNumberOfPays().intValue();
                	if(!Utils.isEmpty(emp.getLocalTaxName3()) && (times > 0) && (taxable > 0d)) {
                        double localTaxAmt = Double.parseDouble(emp.getLocalTaxRate3()) / times; // Local Services Tax spread over the pay periods
                        in.setLocalTaxAmt3(Decimal.valueOf(localTaxAmt).setScale(2, RoundingMode.HALF_UP));
                	}
                } catch (Exception e) {
                    logger.error("Invalid tax rate [{}], [{} {}]", emp.getLocalTaxRate1(), emp.getLocalTaxRate2(), emp.getLocalTaxRate3());
                }
            }
            
        return Decimal.valueOf(result).setScale(2, RoundingMode.HALF_UP);
        }

        logger.error("Empty input or Unknown pay frequency - " + in);

        return Decimal.ZERO;
    }

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		// Labels, types and prompts are set only once; the value fields below are cleared on every
		// call, so a form starts empty until get fills it.
		if(withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("PA");
			
			withholdInfo.setLabel3(null);
			
			withholdInfo.setLabel4("Resident PSD Code: ");
			withholdInfo.setField4Type(InputFieldType.TEXT);
			
			withholdInfo.setLabel5("Total Resident EIT Rate: ");
			withholdInfo.setField5Type(InputFieldType.DECIMAL);
			withholdInfo.setPrompt5("enter a value of 0.0x for x%");
			
			withholdInfo.setLabel6(null);
			
			withholdInfo.setLabel7("Non-Resident PSD Code: ");
			withholdInfo.setField7Type(InputFieldType.TEXT);
			withholdInfo.setPrompt7("Non-PA Resident");
			
			withholdInfo.setLabel8("Non-Resident EIT Rate: ");
			withholdInfo.setField8Type(InputFieldType.DECIMAL);
			withholdInfo.setPrompt8("enter a value of 0.0x for x%");

			withholdInfo.setLabel10("Local Services Tax (LST) Amount: ");
			withholdInfo.setField10Type(InputFieldType.DECIMAL);
			withholdInfo.setPrompt10("enter LST amount, e.g. 52.00");

		}

		withholdInfo.setField4(null);
		withholdInfo.setField5(null);
		withholdInfo.setField7(null);
		withholdInfo.setField8(null);
		withholdInfo.setField10(null);
		
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao emp) {
		initStateTaxWithholdInfoImpl();
		
		if(emp != null) {
			// Uses the same field mapping as saveStateTaxWithholdInfoImpl, in reverse.
			withholdInfo.setField4(emp.getLocalTaxName1());
			withholdInfo.setField5(emp.getLocalTaxRate1());
			withholdInfo.setField7(emp.getLocalTaxName2());
			withholdInfo.setField8(emp.getLocalTaxRate2());
			withholdInfo.setField10(emp.getLocalTaxRate3());
			}
		
		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao emp, StateTaxWithholdInfo withholdInfo) {
		if((emp != null) && (withholdInfo != null)){
			emp.setLocalTaxName1(withholdInfo.getField4());
			emp.setLocalTaxRate1(withholdInfo.getField5());
			emp.setLocalTaxName2(withholdInfo.getField7());
			emp.setLocalTaxRate2(withholdInfo.getField8());
			// Name 3 is always set to a fixed non-empty value, which is the condition the LST
			// branch in calcStateIncomeTax tests; the amount itself comes from field 10.
			emp.setLocalTaxName3("LST"); // Local Services Tax
			emp.setLocalTaxRate3(withholdInfo.getField10());
		}
		
	}

	

}
