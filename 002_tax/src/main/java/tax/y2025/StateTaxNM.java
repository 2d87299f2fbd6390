/*
 * Computes New Mexico withholding per pay. It annualizes the per-pay taxable amount and picks the
 * Single, Married or Head of Household table from the state filing status. The inherited
 * calcBracketTax result is then spread back over the pays and rounded to cents. One
 * withholding-form object per instance lists the statuses and an exemption count. init resets it
 * to Single with one exemption, getStateTaxWithholdInfoImpl overlays the employee's values, and
 * saveStateTaxWithholdInfoImpl stores them back.
 */
package tax.y2025;

import base.InputFieldType;

import entity.EmployeeDao;

import java.math.RoundingMode;
import java.util.Arrays;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

/**
 * Calculation of State withholding for tax year 2025. 
 */
public class StateTaxNM extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxNM.class);
	
	private StateTaxWithholdInfo withholdInfo = null;
	/**
	 * Positions match bracketTable's first index and are shown as field3's choices. Table rows are
	 * [min, max, rate, base tax], with base tax accumulating the rows below, e.g. Single: 0.015 ×
	 * (13000 − 7500) = 82.5.
	 */
	private String[] filingStatuses = {"Single", "Married", "Head of Household"};

	/** [status][range][min, max, rate, base tax] 
	 * status: 0=Single, 1=Married, 2=Head of Household 
	 * */
	private double[][][] bracketTable = {
		// Single
		{
			{0, 7500, 0, 0},
			{7500, 13000, 0.015, 0},
			{13000, 20000, 0.032, 82.5},
			{20000, 24000, 0.032, 306.5},
			{24000, 33000, 0.043, 434.5},
			{33000, 41000, 0.043, 821.5},
			{41000, 58000, 0.047, 1165.5},
			{58000, 74000, 0.047, 1964.5},
			{74000, 217500, 0.049, 2716.5},
			{217500, -1, 0.059, 9748}
		},
		// Married
		{
			{0, 15000, 0, 0},
			{15000, 23000, 0.015, 0},
			{23000, 31000, 0.032, 120},
			{31000, 40000, 0.032, 376},
			{40000, 56000, 0.043, 664},
			{56000, 65000, 0.043, 1352},
			{65000, 101000, 0.047, 1739},
			{101000, 115000, 0.047, 3431},
			{115000, 330000, 0.049, 4089},
			{330000, -1, 0.059, 14624}
		},
		// Head of Household
		{
			{0, 11250, 0, 0},
			{11250, 19250, 0.015, 0},
			{19250, 27250, 0.032, 120},
			{27250, 36250, 0.032, 376},
			{36250, 52250, 0.043, 664},
			{52250, 61250, 0.043, 1352},
			{61250, 97250, 0.047, 1739},
			{97250, 111250, 0.047, 3431},
			{111250, 326250, 0.049, 4089},
			{326250, -1, 0.059, 14624}
		}
	};

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}
		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		EmployeeDao employee = input.getEmployee();
		// No exemption amount is subtracted; stateInfo1, saved through field4, is not read here.
		// For example, 2500 × 26 pays = 65000.
		double income = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
		String stateFilingStatus = employee.getStateFilingStatus();
		// Comparisons ignore case. Anything other than "Married" or "Head of Household", including
		// null, stays Single.
		int status = 0;
		
		if (filingStatuses[1].equalsIgnoreCase(stateFilingStatus)) {
			status = 1;
		} else if (filingStatuses[2].equalsIgnoreCase(stateFilingStatus)) {
			status = 2;
		}
		
		double taxAmount = calcBracketTax(bracketTable[status], income); 
		// A negative tax becomes 0; otherwise the annual tax is divided evenly across the pays.
		taxAmount = taxAmount < 0 ? 0 : taxAmount / input.getNumberOfPays().doubleValue();

		logger.info("State Income Tax amount=" + taxAmount);
		// Rounded HALF_UP to cents.
		return Decimal.valueOf(taxAmount).setScale(2, RoundingMode.HALF_UP);
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("NM");
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);
		}
		// Reset on every call, so a null employee in getStateTaxWithholdInfoImpl returns Single
		// with one exemption.
		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField4("1");
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
		// Runs first so the shared object exists and holds the defaults before the employee's
		// values overwrite them.
		initStateTaxWithholdInfoImpl();
		if (employee != null) {
			withholdInfo.setField3Value(employee.getStateFilingStatus());
			withholdInfo.setField4(employee.getStateInfo1());
		}
		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo withholdInfo) {
		if (employee != null && withholdInfo != null) {
			// The status written here is the string calcStateIncomeTax later matches against
			// filingStatuses.
			employee.setStateFilingStatus(withholdInfo.getField3Value());
			employee.setStateInfo1(withholdInfo.getField4());
		}
	}

}
