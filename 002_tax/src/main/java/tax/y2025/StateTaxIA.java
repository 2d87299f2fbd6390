/*
 * Computes Iowa state withholding as a flat 3.8% of annualized pay after a standard deduction,
 * less a yearly dollar allowance, spread back over the pay periods. The deduction is chosen from
 * the employee's federal filing status, not a state one. The form methods share one
 * StateTaxWithholdInfo per instance, mapping field 4 to stateInfo1 and field 5, the allowance
 * amount, to stateInfo2.
 */
package tax.y2025;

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

/**
 * Iowa State tax calculation 
 */
public class StateTaxIA extends AbstractStateTax {
	
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxIA.class);
	
	private StateTaxWithholdInfo withholdInfo = null;

	private final double allowanceAmount = 40.;

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}
		
		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		
		EmployeeDao empDao = input.getEmployee();
		double annualIncome = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();

		FilingStatus filingStatus = FilingStatus.valueOf2(empDao.getFederalTaxFilingStatus());
		// Married gets 24050, Head of Household 18050, and any other status 12000.
		double stdDeduction = FilingStatus.Married == filingStatus ? 24050d :
			(FilingStatus.HeadofHousehold == filingStatus ? 18050d : 12000d);
		// This goes negative for low pay; the resulting negative tax is clamped to zero below.
		double taxableIncome = annualIncome - stdDeduction;
		
		// Iowa has a flat tax rate of 3.8%
		double annualTax = taxableIncome * 0.038;
		// allowance
		double allowanceTotal = 40.;
		if (!Utils.isEmpty(empDao.getStateInfo2())) {
			allowanceTotal = Double.parseDouble(empDao.getStateInfo2());
		}
		
		annualTax = annualTax - allowanceTotal;
		if (annualTax < 0) {
			// no tax
			annualTax = 0;
		}
		
		// Example: Single, 2000 per pay at 26 pays: 52000 - 12000 = 40000, × 0.038 = 1520, less 40
		// = 1480, / 26 = 56.923, rounded to 56.92.
		double incomeTax = annualTax / input.getNumberOfPays().doubleValue();
		logger.info("State Income Tax amount=" + incomeTax);
		
		return Decimal.of(incomeTax).setScale(2, RoundingMode.HALF_UP);
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("IA");
			withholdInfo.setLabel3(null);
			withholdInfo.setLabel4("Allowances (Do not use): ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			
			withholdInfo.setLabel5("Allowance $ (IA W-4 Line 6): ");
			withholdInfo.setField5Type(InputFieldType.CURRENCY);
			
			withholdInfo.setLabel6(null);
		}
		withholdInfo.setField4("1");
		// Matches the 40 used by the calculation when no allowance is stored.
		withholdInfo.setField5("40.0");
		
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao empDao) {
		this.initStateTaxWithholdInfoImpl();
		
		if (empDao != null) {
			withholdInfo.setField4(empDao.getStateInfo1());
			withholdInfo.setField5(empDao.getStateInfo2());
		}
		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao empDao, StateTaxWithholdInfo info) {
		if (empDao != null && info != null) {
			empDao.setStateInfo1(info.getField4());
			empDao.setStateInfo2(info.getField5());
		}
	}

}
