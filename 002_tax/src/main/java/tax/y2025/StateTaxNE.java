/*
 * Computes Nebraska withholding per pay. Annual income is the per-pay taxable amount times the
 * pays per year, less 2250 per exemption. The state filing status chooses the Single or Married
 * table, and the inherited calcBracketTax result is spread back over the pays and rounded to
 * cents. One withholding-form object per instance holds the status choices and exemption count.
 * init resets it to Single with one exemption, getStateTaxWithholdInfoImpl then overlays the
 * employee's values, and saveStateTaxWithholdInfoImpl writes them back.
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

/**
 * Bracket rows are [min, max, rate, base tax], and each base tax accumulates the rows below it,
 * e.g. 0.0226 × (6480 − 3310) = 71.64.
 */
public class StateTaxNE extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxNE.class);

    private StateTaxWithholdInfo withholdInfo = null;

    /**
     * The order fixes the table index, so position 1 ("Married") selects bracketTable[1]. The same
     * list is offered as field3's choices.
     */
    private final String[] filingStatuses = new String[] {"Single", "Married"};

    /**
     * Subtracted once for each exemption counted in stateInfo1.
     */
    private final double exemptionAmount = 2250;

    /**
     * [status][range][min, max, rate, base tax]
     */
    private final double[][][] bracketTable = {
        // Single
        {
            {0, 3310, 0, 0},
            {3310, 6480, 0.0226, 0},
            {6480, 21050, 0.0322, 71.64},
            {21050, 30510, 0.0491, 540.79},
            {30510, 38740, 0.0507, 1005.28},
            {38740, 72750, 0.0523, 1422.54},
            {72750, -1, 0.0537, 3201.26}
        },
        // Married
        {
            {0, 7910, 0, 0},
            {7910, 12560, 0.0226, 0},
            {12560, 31270, 0.0322, 105.09},
            {31270, 48650, 0.0491, 707.55},
            {48650, 60360, 0.0507, 1560.91},
            {60360, 80040, 0.0523, 2154.61},
            {80040, -1, 0.0537, 3183.87}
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
        // For example, 1500 × 24 pays − 2250 × 2 exemptions = 31500. An empty stateInfo1 counts as
        // zero exemptions, and a non-numeric one makes parseInt throw.
        double income = input.getTaxableAmt().doubleValue()
                * input.getNumberOfPays().intValue() - exemptionAmount * (Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1()));
        String stateFilingStatus = employee.getStateFilingStatus();

        // default to "Single" if filing status not found
        int status = 0;
        // Any other value, including null, keeps the Single table.
        if (filingStatuses[1].equalsIgnoreCase(stateFilingStatus)) {
            status = 1;
        }

        // find the tax bracket and caclulate the income tax amount
        double taxAmount = calcBracketTax(bracketTable[status], income);
        // A negative tax is clamped to 0 before the annual amount is divided by the pays.
        taxAmount = taxAmount < 0 ? 0 : taxAmount / input.getNumberOfPays().doubleValue();

        logger.info("State Income Tax amount=" + taxAmount);
        // Unlike the whole-dollar rounding in StateTaxND, the result is rounded HALF_UP to cents.
        return Decimal.valueOf(taxAmount).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("NE");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }
        // These defaults are applied on every call, so a null employee in
        // getStateTaxWithholdInfoImpl yields Single with one exemption rather than stale values.
        withholdInfo.setField3Value(filingStatuses[0]);
        withholdInfo.setField4("1");
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
        // Runs first so the shared object exists and is reset before the employee's values
        // overwrite it.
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
            // Copies back both the status name and the exemption count that calcStateIncomeTax
            // later reads.
            employee.setStateFilingStatus(withholdInfo.getField3Value());
            employee.setStateInfo1(withholdInfo.getField4());
        }
    }

}
