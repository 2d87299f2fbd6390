/*
 * Computes Missouri per-pay state withholding and, as a side effect, a 1% city earnings tax for
 * St. Louis or Kansas City. It also maps the employee's filing status, exemption count and local
 * tax city to and from a StateTaxWithholdInfo form. calcStateIncomeTax annualizes the pay-period
 * taxable amount, subtracts a standard deduction chosen by filing status, runs the bracket table
 * through the inherited calcBracketTax and divides back by the number of pays. The form methods
 * share one lazily built withholdInfo object: getStateTaxWithholdInfoImpl calls
 * initStateTaxWithholdInfoImpl first, which resets the defaults, and then overlays the employee's
 * stored values.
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

public class StateTaxMO extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxMO.class);
	/**
	 * Null until the first init call, then reused by all three form methods of this instance.
	 */
	private StateTaxWithholdInfo withholdInfo = null;
	private Decimal localTaxRate = Decimal.valueOf(0.01);
	/**
	 * Index 0 is the blank choice used as the form default; only indexes 1 and 2 trigger the city
	 * tax in calcStateIncomeTax.
	 */
	private String[] localTaxCities = {"", "St. Louis", "Kansas City"};
	
	/**
	 * Order matters because calcStateIncomeTax picks the standard deduction by index, and index 0
	 * is the form default.
	 */
	private String[] filingStatuses = {"Single", "Married and Spouse Works", "Married and Spouse Doesn't Work", "Head of Household"};
	//wage from, wage to, tax rate, prior brackets' tax
	private double[][] taxBrackets = {
			{0, 1348, 0, 0},
			{1348, 2696, 0.02, 0},
			{2696, 4044, 0.025, 26.96},
			{4044, 5392, 0.03, 60.66},
			{5392, 6740, 0.035, 101.10},
			{6740, 8088, 0.04, 148.28},
			{8088, 9436, 0.045, 202.20},
			{9436, -1, 0.047, 262.86}
	};

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		// A zero pay count is rejected here, before the annual tax is divided by the pay count.
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
			logger.error("Empty input or Unknown pay frequency - "+input);
			return Decimal.ZERO;
		}
		
		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		StateTaxInput taxInput = input;
		EmployeeDao employee = taxInput.getEmployee();
		double annualIncome = taxInput.getTaxableAmt().doubleValue() * taxInput.getNumberOfPays();
		String stateStatus = employee.getStateFilingStatus();
		double standardDeduction = 0.0;
		// A status matching none of the four names leaves the deduction at 0, so the whole annual
		// income goes to the brackets.
		if (this.filingStatuses[0].equalsIgnoreCase(stateStatus)) {
			standardDeduction = 16100;
		} else if (this.filingStatuses[1].equalsIgnoreCase(stateStatus)) {
			standardDeduction = 16100;
		} else if (this.filingStatuses[2].equalsIgnoreCase(stateStatus)) {
			standardDeduction = 32200;
		} else if (this.filingStatuses[3].equalsIgnoreCase(stateStatus)) {
			standardDeduction = 24150;
		}
		
		// Example: 2,000 per biweekly pay is 52,000 a year; Single subtracts 16,100, so 35,900
		// goes to the bracket calculation.
		double stateTax = calcBracketTax(taxBrackets, annualIncome - standardDeduction);
		stateTax = stateTax < 0 ? 0 : stateTax / taxInput.getNumberOfPays();
		logger.info("State Income Tax amount=" + stateTax);
		
		// city earnings tax for St. Louis and Kansas City
		EmployeeDao localEmployee = null;
		if ((localEmployee = taxInput.getEmployee()) != null && !Utils.isEmpty(localEmployee.getLocalTaxName1())
				&& taxInput.getTaxableAmt() != null) {
			String localTaxName1 = localEmployee.getLocalTaxName1();
			if (this.localTaxCities[1].equalsIgnoreCase(localTaxName1) || this.localTaxCities[2].equalsIgnoreCase(localTaxName1)) {
				// The city tax is 1% of this pay's taxable amount, not annualized, and it is
				// stored on the input rather than returned; for example, 2,000.00 gives 20.00.
				taxInput.setLocalTaxAmt1(taxInput.getTaxableAmt().multiply(localTaxRate).setScale(2, RoundingMode.HALF_UP));
				logger.debug("Missouri city tax=[{}], amt=[{}]", localTaxName1, taxInput.getLocalTaxAmt1());
			}
		}
		
		// round to whole dollars and format the output
		return Decimal.valueOf(stateTax).setScale(0, RoundingMode.HALF_UP).setScale(2);
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		// The labels and choice lists are set once, on the first call only.
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("MO");
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			withholdInfo.setLabel5(null);
			
			withholdInfo.setLabel6("Local Tax: ");
			withholdInfo.setField6(Arrays.asList(localTaxCities));
		}
		
		// Selections are reset on every call, so each get starts from fresh defaults before
		// applying the employee's values.
		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField4("1");
		withholdInfo.setField6Value(localTaxCities[0]);
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {
		initStateTaxWithholdInfoImpl();
		
		if (dao != null) {
			withholdInfo.setField3Value(dao.getStateFilingStatus());
			withholdInfo.setField4(dao.getStateInfo1());
			withholdInfo.setField6Value(dao.getLocalTaxName1());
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
		dao.setLocalTaxName1(info.getField6Value());
	}
}
