/*
 * Computes Virginia state withholding for one pay period. calcStateIncomeTax builds an annual
 * exemption from filing status and two employee-supplied counts, subtracts it from the annualized
 * taxable amount, and passes the rest with its bracket table to the inherited calcBracketTax. The
 * annual result is then divided back to one period. The withholding-info methods share one cached
 * form object, which carries status, exemptions and age-or-blind exemptions to and from the
 * employee.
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

import util.Utils;

public class StateTaxVA extends AbstractStateTax {

    private static PrsLogger logger = PrsLogger.getLogger(StateTaxVA.class);

	private StateTaxWithholdInfo withholdInfo = null;
	private String[] filingStatuses = {"Single", "Married"};

	/**
	 * Each row is floor, cap (-1 for no limit), rate and a fixed amount, all consumed by
	 * calcBracketTax.
	 */
	private double[][] taxBrackets = {
		{0,			3000,		0.02,		0d},
		{3000,		5000,		0.03,		60d},
		{5000,		17000,		0.05,		120d},
		{17000,		-1,			0.0575,		720d},
	};

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput in)
    {
        // Needs a pay period with a nonzero number of pays; any other input is logged and returns
        // zero.
        if((in != null) && (in.getPayPeriod() != null) && (in.getPayPeriod().getNumberOfPays().intValue() != 0)) {

			logger.info("Pay Frequency=" + in.getPayFrequency() + ", Income=" + in.getTaxableAmt());
        	
            EmployeeDao emp = in.getEmployee();
            String filingStatus = emp.getStateFilingStatus();
            // Empty counts mean zero, and non-numeric values throw NumberFormatException; the
            // input must carry an employee.
            int exemptions = Utils.isEmpty(emp.getStateInfo1()) ? 0 : Integer.parseInt(emp.getStateInfo1());
            int exemptions2 = Utils.isEmpty(emp.getStateInfo2()) ? 0 : Integer.parseInt(emp.getStateInfo2());

            // exemption amount = 8500 for single, 17000 for married, 930 per exemption, 800 per age 65 or blind exemption
            double exemption = (filingStatuses[1].equalsIgnoreCase(filingStatus)) ? 8500 * 2 : 8500;
            // Example: married with 2 exemptions and 1 age-or-blind exemption gives 17000 + 1860 +
            // 800 = 19660.
            exemption = exemption + exemptions * 930d + exemptions2 * 400 * 2;

            double taxAmt = in.getTaxableAmt().doubleValue() * in.getNumberOfPays().intValue();
            taxAmt = taxAmt - exemption;
            // The remainder goes to calcBracketTax as it is, even when it is below zero, and the
            // annual result is divided by the number of pays.
            taxAmt = calcBracketTax(taxBrackets, taxAmt) / in.getNumberOfPays().intValue();

            logger.info("State Income Tax amount=" + taxAmt);
            return Decimal.valueOf(taxAmt).setScale(2, RoundingMode.HALF_UP);
        }

        logger.error("Empty input or Unknown pay frequency - " + in);

        return Decimal.ZERO;
    }

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if(withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("VA");

			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));

			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);

			withholdInfo.setLabel5("Age 65 or Blind Exemptions: ");
			withholdInfo.setField5Type(InputFieldType.INTEGER);

			withholdInfo.setLabel6(null);
			withholdInfo.setLabel7(null);

		}

		// Defaults are reset on every call, and get overwrites them with the employee's stored
		// values.
		withholdInfo.setField3Value(filingStatuses[0]);
		withholdInfo.setField4("1");
		withholdInfo.setField5("0");

		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao emp) {
		initStateTaxWithholdInfoImpl();

		if(emp != null) {
			withholdInfo.setField3Value(emp.getStateFilingStatus());
			withholdInfo.setField4(emp.getStateInfo1());
			withholdInfo.setField5(emp.getStateInfo2());
		}

		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao emp, StateTaxWithholdInfo withholdInfo) {
		if((emp != null) && (withholdInfo != null)) {
			emp.setStateFilingStatus(withholdInfo.getField3Value());
			emp.setStateInfo1(withholdInfo.getField4());
			emp.setStateInfo2(withholdInfo.getField5());
		}

	}
}
