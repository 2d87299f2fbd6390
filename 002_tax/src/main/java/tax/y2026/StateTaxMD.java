/*
 * Computes Maryland state income tax withholding per pay and, when the employee names a county or
 * city, also stores a per-pay local tax on the input. calcStateIncomeTax annualizes the pay and
 * subtracts a clamped standard exemption plus an amount per exemption. It then applies one of two
 * bracket tables, or a flat rate for one locality name, and divides the result back by the number
 * of pays. Locality rows are loaded from the database once and kept in static lists shared by all
 * instances; these lists also feed the County/City choice list. The withholding-info methods build
 * one cached form object per instance, reset its defaults, and copy employee fields into and out
 * of it.
 */
package tax.y2026;

import base.Consts;
import base.InputFieldType;

import dbaccess.DbService;

import entity.EmployeeDao;
import entity.TaxLocalityDao;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

public class StateTaxMD extends AbstractStateTax {
	
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxMD.class);
	
	/**
	 * Built lazily by initStateTaxWithholdInfoImpl and reused, so every call returns and changes
	 * the same instance.
	 */
	private StateTaxWithholdInfo withholdInfo = null;
	/**
	 * Filled together by loadLocalities; localityNames acts as the loaded flag and starts with a
	 * blank entry, so localityNames index i+1 names localities index i.
	 */
	private static List<TaxLocalityDao> localities = null;
	private static List<String> localityNames = null;
	
	/**
	 * Order matters: indexes 0 and 1 select the first bracket table, and index 0 is the default
	 * filing status.
	 */
	private String[] filingStatuses = {"Single", "Married Filing Separately", "Married Filing Jointly", "Head of Household"};
	
	// The local tax is calculated if the employee lives in a locality.
	
	private double bracketTable[][][] = new double[][][] {
		{ // Single or Married Filing Separately
			{		     0,  100000, .04750,		0},
			{	    100000,  125000, .05000,	4750},
			{	    125000,	 150000, .05250,	6000},
			{	    150000,	 250000, .05500,	7312.5},
			{	    250000,	 500000, .05750,	12812.5},
			{	    500000, 1000000, .06250,	27187.5},
			{	   1000000,      -1, .06500,	58437.5}
		},
		{ // Married Filing Jointly or Head of Household
			{		     0,  150000, .04750,		0},
			{	    150000,  175000, .05000,	7125},
			{	    175000,	 225000, .05250,	8375},
			{	    225000,	 300000, .05500,	11000},
			{	    300000,	 600000, .05750,	15125},
			{	    600000, 1200000, .06250,	32375},
			{	   1200000,      -1, .06500,	69875}
		}
	};
	
	/**
	 * Returns the state tax for one pay rounded to cents, and sets the input's first local tax
	 * amount whenever a local tax name is present.
	 */
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		
		// A zero pay count would make the per-pay division fail, so missing input or pay period
		// returns zero without setting any local tax.
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}
		
		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

		EmployeeDao employee = input.getEmployee();
		
		// Annualized wage, e.g. 2,000 per pay × 26 pays = 52,000; every threshold below is annual.
		double income = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		// The count comes from stateInfo2, which holds the Exemptions form field 5; blank means 0,
		// and non-numeric text throws NumberFormatException.
		int personalExemptions = Utils.isEmpty(employee.getStateInfo2()) ? 0 : Integer.parseInt(employee.getStateInfo2());
		String localTax1 = employee.getLocalTaxName1();
		String filingStatus = employee.getStateFilingStatus();
		
		double annualTax = 0;
		
		final double minZeroTax = 5000;
		// At 5,000 or less this returns before any local tax is set.
		if (income <= minZeroTax) {
			return Consts.ZeroDollar;
		}
		// calculate exemption:
		double childExemptionAmt = 3200;
		double maxChildExemptionAmt = 2700;
		double minChildExemptionAmt = 1800;
		// 15% of income is clamped to 1,800..2,700: at 52,000 the 7,800 drops to 2,700, and at
		// 10,000 the 1,500 rises to 1,800.
		double standardExemption = 0.15 * income;
		if (standardExemption < minChildExemptionAmt) {
			standardExemption = minChildExemptionAmt;
		}
		if (standardExemption > maxChildExemptionAmt) {
			standardExemption = maxChildExemptionAmt;
		}
		// Example: 2,700 + 1 × 3,200 = 5,900, leaving 52,000 − 5,900 = 46,100 to tax.
		double exemption = standardExemption + personalExemptions * childExemptionAmt;
		income -= exemption;
		// This early return also skips setting the local tax.
		if (income < 0) { // nothing left to tax
			return Consts.ZeroDollar;
		}
		
		// which table to use?
		int tableIndex = (!filingStatuses[0].equalsIgnoreCase(filingStatus) && !filingStatuses[1].equalsIgnoreCase(filingStatus)) ? 1 : 0;
		
		// Table 0 is used only for Single or Married Filing Separately (case-insensitive); any
		// other status, null included, uses table 1. Each row holds a lower bound, an upper bound,
		// a rate and the tax accumulated below the row, e.g. 4,750 = 100,000 × 4.75% and 6,000 =
		// 4,750 + 25,000 × 5%.
		annualTax = (!Utils.isEmpty(localTax1) && "Delaware".equalsIgnoreCase(localTax1)) ? income * 0.032 : calcBracketTax(bracketTable[tableIndex], income);
		
		// withhold local tax
		if (!Utils.isEmpty(localTax1)) {
			// find the tax rate of the locality
			loadLocalities();
			// Stays 0 when no locality row matches or the row has no rate, and 0.00 is still
			// stored as the local amount.
			double localTax = 0;
			TaxLocalityDao localityDao = null;
			// Exact, case-sensitive name match; the first matching row wins.
			for (TaxLocalityDao d : localities) {
				if (localTax1.equals(d.getLocalityName())) {
					localityDao = d;
					break;
				}
			}
			
			if (localityDao != null && localityDao.getTaxRate() != null) {
				// Default rule: income after exemptions times the locality's rate; the two named
				// localities below replace it with their own brackets.
				double localTaxRate = localityDao.getTaxRate().doubleValue();
				if (localTax1 != null) {
					localTax = income * localTaxRate;
				}
				// These overrides run only when the locality row exists and has a rate. They reuse
				// tableIndex, so Head of Household falls under the joint schedule.
				if ("AnneArundel".equalsIgnoreCase(localTax1)) {
					// Anne Arundel
					if (tableIndex == 0) {
						// Single
						if (income <= 50000) {
							// Each tier's base is the tax at its floor: 1,350 = 50,000 × 2.7% and
							// 11,640 = 1,350 + 350,000 × 2.94%. For example, 60,000 gives 1,350 +
							// 10,000 × 2.94% = 1,644.
							localTax = income*0.027;
						} else if (income <= 400000) {
							// 50,000-400,000
							localTax = 1350 + (income-50000)*0.0294;
						} else {
							// over 400,000
							localTax = 11640 + (income-400000)*0.032;
						}
					} else {
						// Married Filing Jointly
						if (income <= 75000) {
							// Joint bases: 2,025 = 75,000 × 2.7% and 13,932 = 2,025 + 405,000 ×
							// 2.94%.
							localTax = income * 0.027;
						} else if (income <= 480000) {
							// 75,000-480,000
							localTax = 2025 + (income-75000)*0.0294;
						} else {
							// over 480,000
							localTax = 13932 + (income-480000)*0.032;
						}
					}
				} else if ("Frederick".equalsIgnoreCase(localTax1)) {
					// Frederick
					if (tableIndex == 0) {
						// Single
						if (income <= 25000) {
							// Bases chain the same way: 562.5 = 25,000 × 2.25%, 1,250 = 562.5 +
							// 25,000 × 2.75%, and 4,210 = 1,250 + 100,000 × 2.96%.
							localTax = income*0.0225;
						} else if (income <= 50000) {
							// 25,000-50,000
							localTax = 562.5 + (income-25000)*0.0275;
						} else if (income <= 150000) {
							// 50,000-150,000
							localTax = 1250 + (income-50000)*0.0296;
						} else {
							// over 150,000
							localTax = 4210 + (income-150000)*0.032;
						}
					} else {
						// Married Filing Jointly
						if (income <= 25000) {
							// 2,625 = 562.5 + 75,000 × 2.75% and 7,065 = 2,625 + 150,000 × 2.96%.
							localTax = income * 0.0225;
						} else if (income <= 100000) {
							// 25,000-100,000
							localTax = 562.5 + (income-25000)*0.0275;
						} else if (income <= 250000) {
							// 100,000-250,000
							localTax = 2625 + (income-100000)*0.0296;
						} else {
							// over 250,000
							localTax = 7065 + (income-250000)*0.032;
						}
					}
				}
			}
			if (localTax < 0) {
				localTax = 0; // at least keep it non-negative.
			}
			// The annual local tax is spread evenly and rounded half-up to cents, e.g. 1,644 / 26
			// = 63.23.
			Decimal localTaxAmt = Decimal.valueOf(localTax / input.getNumberOfPays());
			input.setLocalTaxAmt1(localTaxAmt.setScale(2, RoundingMode.HALF_UP));
		}

		double tax = annualTax;
		if (tax < 0) {
			tax = 0; // at least keep it non-negative.
		}
		
		// Rounding happens only after dividing, so the per-pay amounts need not add back exactly
		// to the annual figure.
		tax /= input.getNumberOfPays(); // distributed in every pay
		logger.info("State Income Tax amount=" + tax);
		
		return Decimal.valueOf(tax).setScale(2, RoundingMode.HALF_UP);
	}

	/**
	 * Loads Maryland locality rows on first use and builds the choice list; later calls do
	 * nothing.
	 */
	private static void loadLocalities() {
		if (localityNames == null) {
			localities = DbService.getInstance().findTaxLocalities("MD");
			localityNames = new ArrayList<String>();
			localityNames.add(""); // empty selection
			for (TaxLocalityDao d : localities) {
				localityNames.add(d.getLocalityName());
			}
		}
	}
	
	/**
	 * Builds the form on the first call. Every call then resets filing status to Single,
	 * exemptions to 1 and county to the blank entry. Localities must load first because both the
	 * list and that default come from localityNames.
	 */
	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		// ensure the localities are loaded
		loadLocalities();
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("MD");
			
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			
			// Exemptions use field 5 and are stored in stateInfo2.
			withholdInfo.setLabel4(null); // hide it
			withholdInfo.setLabel5("Exemptions: ");
			
			withholdInfo.setField5Type(InputFieldType.INTEGER);
			
			withholdInfo.setLabel6("County/City: ");
			withholdInfo.setField6(localityNames);
		}
		
		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField5("1"); // default to 1 exemption
		withholdInfo.setField6Value(localityNames.get(0));
		
		return withholdInfo;
	}

	/**
	 * Resets the shared form to defaults, then overwrites filing status, exemptions and locality
	 * with the employee's saved values; with a null employee the defaults are returned.
	 */
	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
		initStateTaxWithholdInfoImpl(); // call here to initialize the object if needed
		if (employee != null) {
			withholdInfo.setField3Value(employee.getStateFilingStatus());
			withholdInfo.setField5(employee.getStateInfo2());
			withholdInfo.setField6Value(employee.getLocalTaxName1());
		}
		return withholdInfo;
	}
	
	/**
	 * Reverse of getStateTaxWithholdInfoImpl: field 3 goes to filing status, field 5 to stateInfo2
	 * and field 6 to the first local tax name. Nothing happens if either argument is null.
	 */
	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo stateWithholdInfo) {
		if (employee != null && stateWithholdInfo != null) {
			employee.setStateFilingStatus(stateWithholdInfo.getField3Value());
			employee.setStateInfo2(stateWithholdInfo.getField5());
			employee.setLocalTaxName1(stateWithholdInfo.getField6Value()); // city/county
		}
	}

}
