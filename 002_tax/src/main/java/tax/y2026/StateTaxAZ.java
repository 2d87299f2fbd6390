/*
 * Withholds a flat percentage of each paycheck's taxable wages, with the percentage picked from a
 * fixed list on the withholding form and kept in the employee's second state info field.
 * calcStateIncomeTax reads that field and falls back to 2.0 when it is empty. The form object is
 * created once per instance and refreshed with the employee's value by
 * getStateTaxWithholdInfoImpl.
 */
package tax.y2026;

import entity.EmployeeDao;

import java.math.RoundingMode;
import java.util.Arrays;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

/*
Default state income tax withholding rate for Arizona: 2.0% of an employee's taxable wages.
 */
public class StateTaxAZ extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxAZ.class);
	
	// percentage options for Arizona
	private final String[] rateOptions = new String[] {"0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5"};
	
	// default percentage
	private final double defaultRate = 2.0;
	
	
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}

		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		
		EmployeeDao e = input.getEmployee();		
				
		// The stored text is a percent, not a fraction; Double.parseDouble throws on text that is
		// not a number.
		double rate = Utils.isEmpty(e.getStateInfo2()) ? defaultRate : Double.parseDouble(e.getStateInfo2());

		double tagTaxableAmt = input.getTaxableAmt().doubleValue();
		// No annualization: the per-pay amount is taxed directly, e.g. 1,500 at 2.5 gives 37.50.
		double tax = tagTaxableAmt * rate / 100d;
		
		if (tax < 0d) {
			tax = 0d;
		}
		
		logger.info("AZ State Tax amount=" + tax);
	
		return Decimal.of(tax).setScale(2, RoundingMode.HALF_UP);		
	}
	

	// state withholding info
	private StateTaxWithholdInfo withholdInfo = null;
	
	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		
		if (withholdInfo == null) {
			
			withholdInfo = new StateTaxWithholdInfo();			
			
			withholdInfo.setState("AZ");
			
			withholdInfo.setLabel3(null);// filing status
			
			withholdInfo.setLabel4(null);
			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6("% of Taxable Wages");
			
			// percentage field only
			withholdInfo.setField6(Arrays.asList(rateOptions));
		}	
		
		// Reset on every call, so a form built without an employee shows 2.0.
		withholdInfo.setField6Value("2.0");
		
		return withholdInfo;
	}


	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao e) {
		
		initStateTaxWithholdInfoImpl();
		
		if (e != null) {
			withholdInfo.setField6Value(e.getStateInfo2());
		}
		return withholdInfo;
	}


	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao e, StateTaxWithholdInfo info) {
		
		if (e != null && info != null) {
			// The selected option string is stored as is and parsed by calcStateIncomeTax.
			e.setStateInfo2(info.getField6Value());
		}	
	}

}
