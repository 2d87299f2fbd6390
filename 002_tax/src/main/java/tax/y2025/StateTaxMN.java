/*
 * Computes Minnesota withholding for one pay period. It annualizes income, subtracts 5200 per
 * exemption and passes the result to the inherited calcBracketTax, using either the single or the
 * married table. The withholding form offers the filing status and the exemption count. Get and
 * save move these between the form and the employee fields that the calculation reads.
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

public class StateTaxMN extends AbstractStateTax {
    private static PrsLogger log = PrsLogger.getLogger(StateTaxMN.class);

    private StateTaxWithholdInfo withholdInfo = null;
    private String[] filingStatuses = {"Single", "Married"};

    /**
     * Indexed by status, with 0 for single and 1 for married. Each row's per amount equals the tax
     * on the rows below it; for single, (37120 - 4550) x 0.0535 = 1742.50, and 1742.50 + (111540 -
     * 37120) x 0.068 = 6803.06. Only the last row has -1 as its upper bound.
     */
    private double[][][] brackets = {
            // Single
            {
                // lower, upper, rate, per amount
                {0, 4550, 0.0, 0},
                {4550, 37120, 0.0535, 0},
                {37120, 111540, 0.068, 1742.5},
                {111540, 203180, 0.0785, 6803.06},
                {203180, -1, 0.0985, 13996.8},
            },
            // Married
            {
                // lower, upper, rate, per amount
                {0, 14300, 0.0, 0},
                {14300, 61920, 0.0535, 0},
                {61920, 203480, 0.068, 2547.67},
                {203480, 344710, 0.0785, 12173.75},
                {344710, -1, 0.0985, 23260.31},
            }
    };

    /**
     * Example: 1500 per period, 26 pays and one exemption give 39000 - 5200 = 33800 of annual
     * income for the brackets; the annual result is divided by 26 and rounded to cents. A blank
     * exemption count counts as zero, and a non-integer one throws NumberFormatException.
     */
    @Override
    public Decimal calcStateIncomeTax(StateTaxInput stateTaxInput) {
        if (stateTaxInput == null || stateTaxInput.getPayPeriod() == null || stateTaxInput.getPayPeriod().getNumberOfPays().intValue() == 0) {
            log.error("Empty input or Unknown pay frequency - " + stateTaxInput);
            return Decimal.ZERO;
        }

        log.info("Pay Frequency=" + stateTaxInput.getPayFrequency() + ", Income=" + stateTaxInput.getTaxableAmt());
        final EmployeeDao employee = stateTaxInput.getEmployee();

        double incomeAmt = stateTaxInput.getTaxableAmt().doubleValue() * stateTaxInput.getNumberOfPays().intValue();
        // Subtract tax exemptions from income
        int stateExemptions = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());
        incomeAmt -= stateExemptions * 5200.0;

        // Get tax brackets
        int bracketIndex = 0;
        String filingStatus = employee.getStateFilingStatus();
        // Only "Single", matched ignoring case, selects the single table; any other value, null
        // included, falls through to the married table.
        if (filingStatuses[0].equalsIgnoreCase(filingStatus)) {
            bracketIndex = 0;
        } else {
            bracketIndex = 1;
        }

        double tax = calcBracketTax(brackets[bracketIndex], incomeAmt);
        // A negative annual result withholds nothing.
        tax = tax < 0 ? 0 : tax / stateTaxInput.getNumberOfPays().doubleValue();
        log.info("State Income Tax amount=" + tax);

        return Decimal.valueOf(tax).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();

            withholdInfo.setState("MN");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);    // Should this be integer type for ID/exemptions?
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }

        // These defaults are reset on every call, after the one-time setup, so get starts from
        // Single and one exemption before applying the employee's values.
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
