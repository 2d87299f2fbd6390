/*
 * Computes one paycheck's federal withholding. The wage is scaled to a year by the pay period's
 * count of pays, then reduced either by the new-form standard amount and step 4b deduction (after
 * adding step 4a) or by allowances times a fixed exemption. The result is priced with the bracket
 * row for the filing status and Step 2 flag, divided back per pay, and raised by the employee's
 * extra federal withholding. The bracket table is loaded once by reflection into a static field
 * and reused.
 */
package tax;

import base.FilingStatus;

import entity.EmployeeDao;
import entity.PayPeriodDao;

import log.PrsLogger;

import math.Decimal;

import model.GLB;

import tax.federaltaxtable.FederalTaxTable2025;
import tax.federaltaxtable.IFederalTaxTable;

/**
 * table based version 
 *
 */
public class FederalIncomeTax
{
	private static PrsLogger log = PrsLogger.getLogger(FederalIncomeTax.class);
	
	private static IFederalTaxTable taxTable = null;
	
	public static double calcWithhold(EmployeeDao emp, double taxableWage)
	{
		if (emp == null || taxableWage <= 0.0)
			return 0.0;
		if (taxTable == null)
			taxTable = loadTaxTable();
		log.info("Filing Status={} allowances={} pay frequency={} wages={}", 
				emp.getFederalTaxFilingStatus(), emp.getFederalAllowances(), 
				emp.getPayFrequency(), taxableWage);
		FilingStatus filingStatus = FilingStatus.valueOf2(emp.getFederalTaxFilingStatus());
		PayPeriodDao pp = GLB.getPayPeriod(emp.getPayFrequency());
		// A missing filing status or pay period ends with 0 rather than an exception.
		if (filingStatus == null || pp == null || pp.getNumberOfPays() == null
				|| pp.getNumberOfPays().intValue() < 0)
		{
			log.error("Unknown filing status [{}], or pay frequency [{}]",
					filingStatus, emp.getPayFrequency());
			return 0.0;
		}

		int totalPays = pp.getNumberOfPays().intValue();
		double annualWage = taxableWage * pp.getNumberOfPays().intValue();
		double taxableAmount;

		final int ONE_EXEMPTION_VALUE = 4300; // one exemption value for the year
		
		if (emp.getIsW4New())
		{
			// new W4 computation
			Decimal additional;
	
			if ((additional = emp.getW4Step4aAmount()) != null)
				annualWage += additional.doubleValue();
			additional = emp.getW4Step4bAmount();
			int std = 0;
			if (!emp.getIsW4Step2Checked())
				std = filingStatus == FilingStatus.Married ? 12900 : 8600;
			// Example: single, new form, weekly pay of 1000 over 52 pays gives 52000; Step 2
			// unchecked subtracts 8600, and no 4b amount leaves 43400.
			taxableAmount = annualWage - (std + (additional == null ? 0.0 : additional.doubleValue()));
		}
		else
		{
			Integer n = emp.getFederalAllowances();
			taxableAmount = annualWage - (n == null ? 0 : n) * ONE_EXEMPTION_VALUE;
		}
		if (taxableAmount < 0.0)
			taxableAmount = 0.0;
		
		int secondRate = emp.getIsW4Step2Checked() ? 1 : 0;
		
		double[][] taxVector;
		// Head of household gets its own table only on the new form; old-form head of household
		// uses the single table.
		if (filingStatus == FilingStatus.Married)
		{
			taxVector = taxTable.getMarried()[secondRate];
		}
		else if (filingStatus == FilingStatus.HeadofHousehold && emp.getIsW4New())
		{
			taxVector = taxTable.getHeadOfHousehold()[secondRate];
		}
		else
		{
			taxVector = taxTable.getSingle()[secondRate];
		}
		log.info("tax table length=" + taxVector.length);
		double tax = 0.0;
		for (int i = 0; i < taxVector.length; i++)
		{
			// Rows are {lower, upper, base, rate, deduction}, with upper -1 meaning no cap. A row
			// with base 1000, rate 0.12 and deduction 20000 turns 43400 into 1000 + 0.12 * 23400 =
			// 3808 a year, or about 73.23 weekly.
			if (taxableAmount >= taxVector[i][0] &&
					(taxableAmount < taxVector[i][1] || taxVector[i][1] == -1.0))
			{
				double base, rate, deduction, yearlyTax;
				
				base = taxVector[i][2];
				rate = taxVector[i][3];
				deduction = taxVector[i][4];
				yearlyTax = base + rate * (taxableAmount - deduction);
				tax = yearlyTax / totalPays;
				log.info("i=" + i + ", taxable Amt=" + taxableAmount + ", tax table=[" +
						taxVector[i][0] + ", " +
						taxVector[i][1] + ", " +
						taxVector[i][2] + ", " +
						taxVector[i][3] + ", " +
						taxVector[i][4] +
						"], tax amount=" + tax);
				break;
			}
		}
		Decimal additional;
		// Added even when no bracket row matched, so the result can be just this amount.
		if ((additional = emp.getAdditionalFederalWithholding()) != null)
			tax += additional.doubleValue();
		return tax;
	}

	/**
	 * Any failure to find or build the named class is logged and the bundled table is used
	 * instead, so this never returns null.
	 */
	private static IFederalTaxTable loadTaxTable()
	{
		log.info("tax year: 2026");
		IFederalTaxTable ftt = null;
		String className;
		Class<?> clazz;

		className = "tax.federaltaxtable.FederalTaxTable2026";
		try
		{
			clazz = Class.forName(className);
			ftt = (IFederalTaxTable) clazz.getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			log.error("Exception Caught:", e);
		}
		if (ftt == null)
		{
			ftt = new FederalTaxTable2025();
		}
		return ftt;
	}
}
