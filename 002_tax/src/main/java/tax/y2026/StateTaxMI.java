/*
 * Computes Michigan state income tax withholding per pay at a flat rate on annualized wages less a
 * fixed amount per exemption. When the employee names a resident or nonresident city, it also sets
 * those city tax amounts on the input. City rates and per-exemption amounts come from locality
 * rows loaded from the database once and kept in static lists shared by all instances; the same
 * lists supply both city choice lists. The withholding-info methods build one cached form per
 * instance, reset the exemption default, and copy exemptions and the two city names to and from
 * the employee.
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

public class StateTaxMI extends AbstractStateTax {
	
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxMI.class);
	
	/**
	 * Shared form object, created on the first init call.
	 */
	private StateTaxWithholdInfo withholdInfo = null;
	/**
	 * Filled together by loadLocalities; localityNames doubles as the loaded flag and starts with
	 * a blank choice.
	 */
	private static List<TaxLocalityDao> localities = null;
	private static List<String> localityNames = null;
	
	/**
	 * Returns the state tax for one pay rounded to cents; city amounts are written to the input as
	 * a side effect, not returned.
	 */
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {

		// A zero pay count would make the per-pay division fail, so this returns zero and sets no
		// city tax.
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}

		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

		EmployeeDao employee = input.getEmployee();
		
		// fixed rate after the personal exemptions
		double stateRate = 0.0425; // MI rate = 4.25%
		double personalExemption = 5900;
		
		double tax = 0;

		double totalWages = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		// Exemption count from stateInfo1; blank means 0, and non-numeric text throws
		// NumberFormatException.
		int stateInforAllowance = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());
		double taxableWages = totalWages - personalExemption * stateInforAllowance;
		// Example: 1,000 × 26 = 26,000, less 2 × 5,900 leaves 14,200, times 4.25% = 603.50 a year,
		// or 23.21 a pay.
		tax = taxableWages * stateRate;
		
		if (tax < 0) {
			tax = 0; // at least keep it non-negative.
		}
		
		tax /= input.getNumberOfPays(); // distributed in every pay
		logger.info("State Income Tax amount=" + tax);

		
		// City tax is attempted only when at least one city name is set and the taxable amount
		// exists; the state tax is already fixed by this point.
		if ((employee = input.getEmployee()) != null && (!Utils.isEmpty(employee.getLocalTaxName1()) || !Utils.isEmpty(employee.getLocalTaxName2())) && input.getTaxableAmt() != null) {
			loadLocalities();

			// City Tax (if applies):
			// Most city tax is calculated by deducting a specific amount of exemption and multiply the employee taxable wages 
			// by the city's tax rate.
			// Exemptions may differ for residents and non-residents.

			String cityTaxResident = employee.getLocalTaxName1();
			String cityTaxNonResident = employee.getLocalTaxName2();
			
			TaxLocalityDao cityTaxResidentInfo = null; 
			TaxLocalityDao cityTaxNonResidentInfo = null; 

			logger.debug("Michigan City Tax Resident=[{}] nonresident=[{}]", cityTaxResident, cityTaxNonResident);
			
			// The scan does not stop early, so a later row with the same name replaces an earlier
			// match. When both names are the same, only the resident slot is filled because of the
			// else-if.
			for (TaxLocalityDao locality : localities) {
				
				if (cityTaxResident != null && cityTaxResident.equals(locality.getLocalityName())) {
					cityTaxResidentInfo = locality;
				} else if (cityTaxNonResident != null && cityTaxNonResident.equals(locality.getLocalityName())) {
					cityTaxNonResidentInfo = locality;
				}
			}
			
			// All city tax is skipped unless at least one matched row has a rate.
			if ((cityTaxResidentInfo != null && cityTaxResidentInfo.getTaxRate() != null) || (cityTaxNonResidentInfo != null && cityTaxNonResidentInfo.getTaxRate() != null)) {
				logger.debug("Michigan City Taxes [{}], [{}]", cityTaxResidentInfo, cityTaxNonResidentInfo);
				
				// Missing rows, rates or exemption amounts count as 0; the row's tax amount serves
				// as the exemption per allowance.
				double cityTaxResidentRate = cityTaxResidentInfo == null || cityTaxResidentInfo.getTaxRate() == null ? 0.0 : cityTaxResidentInfo.getTaxRate().doubleValue();
				double cityTaxNonResidentRate = cityTaxNonResidentInfo == null || cityTaxNonResidentInfo.getTaxRate() == null ? 0.0 : cityTaxNonResidentInfo.getTaxRate().doubleValue();
				double cityTaxResidentExemption = cityTaxResidentInfo == null || cityTaxResidentInfo.getTaxAmount() == null ? 0.0 : cityTaxResidentInfo.getTaxAmount().doubleValue();
				double cityTaxNonResidentExemption = cityTaxNonResidentInfo == null || cityTaxNonResidentInfo.getTaxAmount() == null ? 0.0 : cityTaxNonResidentInfo.getTaxAmount().doubleValue();
				
				// Example: resident 2.4% and nonresident 1.2% leave a 1.2% resident rate; a result
				// of 0 or below skips the resident block.
				if (cityTaxResidentRate > 0.0 && "DETROIT".equalsIgnoreCase(cityTaxResident) && cityTaxNonResidentRate > 0.0) {
					// Detroit resident with a nonresident city tax as well:
					// the nonresident rate is deducted from the resident rate.
					cityTaxResidentRate -= cityTaxNonResidentRate;
				}
				
				// Same annual wage as totalWages. The allowances reuse stateInfo1, so one count
				// reduces both the state and the city wages.
				double grossWageAmt = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
				int stateInfo1 = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());
				// A city with a zero rate leaves its local amount on the input untouched by this
				// call.
				if (cityTaxResidentRate > 0.0) {
					// Example: (26,000 − 2 × 600) × 1.2% = 297.60 a year, or 11.45 a pay.
					double cityTaxResidentAmt = (grossWageAmt - stateInfo1 * cityTaxResidentExemption) * cityTaxResidentRate;
					if (cityTaxResidentAmt < 0) {
						cityTaxResidentAmt = 0; // at least keep it non-negative.
					}
					Decimal cityTaxDec = Decimal.valueOf(cityTaxResidentAmt / input.getNumberOfPays());
					input.setLocalTaxAmt1(cityTaxDec.setScale(2, RoundingMode.HALF_UP));
					logger.debug("Michigan City Taxes [{}], [{}]", cityTaxResident, cityTaxResidentAmt / input.getNumberOfPays());
				}
				if (cityTaxNonResidentRate > 0.0) {
					double cityTaxNonResidentAmt = (grossWageAmt - stateInfo1 * cityTaxNonResidentExemption) * cityTaxNonResidentRate;
					if (cityTaxNonResidentAmt < 0) {
						cityTaxNonResidentAmt = 0; // at least keep it non-negative.
					}
					Decimal cityTaxDec = Decimal.valueOf(cityTaxNonResidentAmt / input.getNumberOfPays());
					input.setLocalTaxAmt2(cityTaxDec.setScale(2, RoundingMode.HALF_UP));
					logger.debug("Michigan City Taxes [{}], [{}]", cityTaxNonResident, cityTaxNonResidentAmt / input.getNumberOfPays());
				}
			}
		}
		
		return Decimal.valueOf(tax).setScale(2, RoundingMode.HALF_UP);
	}

	/**
	 * Loads Michigan locality rows once; later calls reuse the static lists.
	 */
	private static void loadLocalities() {
		if (localityNames == null) {
			localities = DbService.getInstance().findTaxLocalities("MI");
			localityNames = new ArrayList<String>();
			localityNames.add(""); // empty selection
			for (TaxLocalityDao d : localities) {
				localityNames.add(d.getLocalityName());
			}
		}
	}
	
	/**
	 * Localities load first because both city lists come from localityNames. Only exemptions reset
	 * to 1 on each call; the city selections keep whatever was last set on the shared form.
	 */
	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		// ensure the localities are loaded
		loadLocalities();
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("MI");
			
			// No filing status is collected here.
			withholdInfo.setLabel3(null); // hide it
			
			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			
			withholdInfo.setLabel5(null); // hide it
			
			withholdInfo.setLabel6("City Tax - Resident: ");
			withholdInfo.setField6(localityNames);
			withholdInfo.setLabel9("City Tax - Nonresident: ");
			// Both city fields share one list object.
			withholdInfo.setField9(localityNames);
		}
		
		withholdInfo.setField4("1"); // default to 1 exemption
		
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
		initStateTaxWithholdInfoImpl(); // call here to initialize the object if needed
		if (employee != null) {
			withholdInfo.setField4(employee.getStateInfo1());
			withholdInfo.setField6Value(employee.getLocalTaxName1());
			withholdInfo.setField9Value(employee.getLocalTaxName2());
		}
		return withholdInfo;
	}
	
	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo stateWithholdInfo) {
		if (employee != null && stateWithholdInfo != null) {
			employee.setStateInfo1(stateWithholdInfo.getField4());
			employee.setLocalTaxName1(stateWithholdInfo.getField6Value()); // first city/county
			employee.setLocalTaxName2(stateWithholdInfo.getField9Value()); // second city/county
		}
	}

}
