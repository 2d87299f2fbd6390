/*
 * Computes Illinois state withholding as a flat 4.95% of annualized pay after subtracting 2775 per
 * basic allowance and 1000 per additional allowance, then spreads it back over the pay periods.
 * The form methods share one StateTaxWithholdInfo per instance and map field 4 to stateInfo1 and
 * field 5 to stateInfo2. There is no filing status.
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

/**
 * Illinois State tax calculation
 */
public class StateTaxIL extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxIL.class);

	private final double flatRate = 0.0495;
	private final double exemptionAmount = 2775.0;
	private final double additionalAllowanceAmount =1000.0;
	
	private StateTaxWithholdInfo withholdInfo = null;

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}
				
		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		
		EmployeeDao empDao = input.getEmployee();
		// Both counts are parsed from text. Empty means zero, and non-numeric text throws
		// NumberFormatException.
		int basicAllowances = Utils.isEmpty(empDao.getStateInfo1()) ? 0 : Integer.parseInt(empDao.getStateInfo1());
		int additionAllowances = Utils.isEmpty(empDao.getStateInfo2()) ? 0 : Integer.parseInt(empDao.getStateInfo2());
		
		double income = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		double taxableIncome = income - (basicAllowances * exemptionAmount + additionAllowances * additionalAllowanceAmount);
		// A negative taxable income gives negative tax here, which the next check clamps to zero.
		double annualTax = taxableIncome * flatRate;
		if (annualTax < 0) {
			// no tax
			annualTax = 0;
		}
		// Example: 2000 per pay at 26 pays with 2 basic and 1 additional allowance: 52000 - (5550
		// + 1000) = 45450, × 0.0495 = 2249.775, / 26 = 86.53 after rounding.
		double incomeTax = annualTax / input.getNumberOfPays();
		logger.info("State Income Tax amount=" + incomeTax);

		return Decimal.valueOf(incomeTax).setScale(2, RoundingMode.HALF_UP);
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("IL");
			withholdInfo.setLabel3(null);
			
			withholdInfo.setLabel4("Basic Allowances: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			
			withholdInfo.setLabel5("Additional Allowances: ");
			withholdInfo.setField5Type(InputFieldType.INTEGER);
			
			withholdInfo.setLabel6(null);
			withholdInfo.setLabel7(null);
		}
		// These defaults are reapplied on every call, so get starts from 1 basic and 0 additional
		// before copying the employee's values.
		withholdInfo.setField4("1");
		withholdInfo.setField5("0");
		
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
