/*
 * Computes Mississippi per-pay withholding with one flat formula and maps filing status and a
 * currency exemption amount to and from a StateTaxWithholdInfo form. calcStateIncomeTax annualizes
 * taxable pay, subtracts a status-based standard deduction, the employee's exemption amount and a
 * fixed 10,000, applies 4%, and divides back by the number of pays. The form methods share one
 * lazily built object; initStateTaxWithholdInfoImpl resets it to defaults before
 * getStateTaxWithholdInfoImpl overlays the stored values.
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

public class StateTaxMS extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxMS.class);
	private StateTaxWithholdInfo withholdInfo = null;
	private String[] filingStatuses = {"Single", "Married", "Head of Household", "Married Both Spouses Working"};

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
			logger.error("Empty input or Unknown pay frequency - "+input);
			return Decimal.ZERO;
		}
		
		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		EmployeeDao dao = input.getEmployee();
		double stateTax = 0;
		double annualIncome = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		// stateInfo1 holds the exemption as a dollar amount; blank means 0, and non-numeric text
		// makes parseDouble throw NumberFormatException.
		double exemption = Utils.isEmpty(dao.getStateInfo1()) ? 0 : Double.parseDouble(dao.getStateInfo1());
		double standardDeduction = 0;
		String status = dao.getStateFilingStatus();
		// A status matching none of the four names leaves the standard deduction at 0.
		if (this.filingStatuses[0].equalsIgnoreCase(status)) {
			standardDeduction = 2300;
		} else if (this.filingStatuses[1].equalsIgnoreCase(status)) {
			standardDeduction = 4600;
		} else if (this.filingStatuses[2].equalsIgnoreCase(status)) {
			standardDeduction = 3400;
		} else if (this.filingStatuses[3].equalsIgnoreCase(status)) {
			standardDeduction = 2300;
		}
		
		// Example: 2,000 biweekly is 52,000 a year; Single subtracts 2,300, and 2.5 times 4,000
		// takes off another 10,000, leaving 39,700; 4% of that is 1,588, which is 61.08 per pay
		// and rounds to 61.00.
		stateTax = (annualIncome - standardDeduction - exemption - 2.5*4000)*(4.0/100);
		// Clamping stops income below the deductions from producing negative withholding.
		stateTax = stateTax < 0 ? 0 : stateTax / input.getNumberOfPays();
		logger.info("State Income Tax amount=" + stateTax);
		
		// round to whole dollars and format the output
		return Decimal.valueOf(stateTax).setScale(0, RoundingMode.HALF_UP).setScale(2);
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("MS");
			
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			withholdInfo.setLabel4("Exemption Amount: ");
			withholdInfo.setField4Type(InputFieldType.CURRENCY);
			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);
		}
		
		withholdInfo.setField3Value(filingStatuses[0]);
		// On every call, the defaults are reset to Single and a 0 exemption amount.
		withholdInfo.setField4("0");
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {
		initStateTaxWithholdInfoImpl();
		
		if (dao != null) {
			withholdInfo.setField3Value(dao.getStateFilingStatus());
			withholdInfo.setField4(dao.getStateInfo1());
			withholdInfo.setField5(dao.getStateInfo2());
		}
		
		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao dao, StateTaxWithholdInfo info) {
		if (dao == null || info == null) {
			return;
		}
		dao.setStateFilingStatus(info.getField3Value());
		dao.setStateInfo1(info.getField4());
	}
}
