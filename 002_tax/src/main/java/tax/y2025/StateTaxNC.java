/*
 * Computes North Carolina withholding for one pay period at a flat rate on annualized income.
 * Before the rate is applied, it subtracts a standard deduction, which is larger for head of
 * household, and a fixed amount per allowance. The result is rounded to whole dollars. The form
 * carries the filing status and the allowance count, and get and save move them between the form
 * and the employee's filing status and StateInfo1.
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

public class StateTaxNC extends AbstractStateTax {
    private static PrsLogger log = PrsLogger.getLogger(StateTaxNC.class);
    private double exemptionAmount = 2500;
    private double taxRate = 0.0435;
    private double singleDeduction = 12750;
    private double headOfHouseholdDeduction = 19125;
    /**
     * The first entry is one combined label. The calculation gives every status other than "Head
     * of Household" the single deduction.
     */
    private final String[] filingStatuses = {"Single, Married, or Surviving Spouse", "Head of Household"};
    private StateTaxWithholdInfo withholdInfo = null;

    /**
     * Example: 2000 per period, 26 pays and one allowance give 52000 - 12750 - 2500 = 36750, and
     * 36750 x 0.0435 = 1598.63 a year. Dividing by 26 gives 61.49, which is returned as 61.00. A
     * zero pay count returns zero.
     */
    @Override
    public Decimal calcStateIncomeTax(StateTaxInput stateTaxInput) {
        if (stateTaxInput == null || stateTaxInput.getPayPeriod() == null || stateTaxInput.getPayPeriod().getNumberOfPays().intValue() == 0) {
            log.error("Empty input or Unknown pay frequency - " + stateTaxInput);
            return Decimal.ZERO;
        }

        final EmployeeDao employee = stateTaxInput.getEmployee();
        // A null or blank StateInfo1 counts as zero allowances; otherwise it must hold a whole number.
        String allowances = employee.getStateInfo1();
        // Text that is not a whole number makes Integer.valueOf throw NumberFormatException.
        int exemptions = Utils.isEmpty(allowances) ? 0 : Integer.valueOf(allowances.trim());
        double grossIncome = stateTaxInput.getTaxableAmt().doubleValue() * stateTaxInput.getNumberOfPays().intValue();
        double taxIncome;
        if ("Head of Household".equalsIgnoreCase(employee.getStateFilingStatus())) {
            taxIncome = grossIncome - headOfHouseholdDeduction;
        } else {
            taxIncome = grossIncome - singleDeduction;
        }

        // A zero or negative count subtracts nothing.
        if (exemptions > 0) {
            taxIncome -= exemptions * exemptionAmount;
        }

        // Annual tax spread over the pay periods
        double taxAmount = taxIncome < 0 ? 0 : taxIncome * taxRate / stateTaxInput.getNumberOfPays().doubleValue();

        log.info("State Income Tax amount=" + taxAmount);
        return Decimal.valueOf(taxAmount).setScale(0, RoundingMode.HALF_UP).setScale(2);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();

            withholdInfo.setState("NC");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4("Allowances: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);    // Should this be integer type for ID/exemptions?
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }

        // These defaults are reset on every call, so get starts from the combined first status and
        // one allowance before applying the employee's values.
        withholdInfo.setField3Value(filingStatuses[0]);
        withholdInfo.setField4("1");

        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
        initStateTaxWithholdInfoImpl();

        if (employee != null) {
            withholdInfo.setField3Value(employee.getStateFilingStatus());
            withholdInfo.setField4(employee.getStateInfo1());
        }

        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo withholdInfo) {
        if (employee == null || withholdInfo == null) return;
        employee.setStateFilingStatus(withholdInfo.getField3Value());
        employee.setStateInfo1(withholdInfo.getField4());
    }
}
