/*
 * Computes North Dakota withholding per pay. It annualizes the taxable amount, picks one of three
 * bracket tables by filing status, and passes that table and the income to the inherited
 * calcBracketTax. The annual tax is then divided back over the pays and rounded to whole dollars.
 * One withholding-form object per instance is built lazily: getStateTaxWithholdInfoImpl fills it
 * from the employee's state status and stateInfo1, and saveStateTaxWithholdInfoImpl copies them
 * back.
 */
package tax.y2025;

import base.FilingStatus;

import entity.EmployeeDao;

import java.math.RoundingMode;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

/**
 * Each bracket row is [min, max, rate, base tax], and a row's base tax is the tax accumulated by
 * the rows below it, e.g. single top row 0.0195 × (233275 − 52025) = 3534.38.
 */
public class StateTaxND extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxND.class);

    private StateTaxWithholdInfo withholdInfo = null;

    /**
     * [status][income range][min, max, rate, base tax]
     * status: FilingStatus ordinal; older W-4 forms use 0=Single, 1=Married
     */
    private double[][][] bracketTable = {
        // Single
        {
            {0, 52025, 0, 0},
            {52025, 233275, 0.0195, 0},
            {233275, -1, 0.025, 3534.38}
        },
        // Married
        {
            {0, 51975, 0, 0},
            {51975, 152150, 0.0195, 0},
            {152150, -1, 0.025, 1953.41}
        },
        {
            {0, 70900, 0, 0},
            {70900, 261500, 0.0195, 0},
            {261500, -1, 0.025, 3716.70}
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
        // Annual income is the per-pay taxable amount times the pays per year, e.g. 2000 × 26 =
        // 52000.
        double income = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
        String stateFilingStatus = employee.getFederalTaxFilingStatus();
        double exemption = 0;
        int status = 0;

        // new W-4 form: status taken from the federal filing status
        if (employee.getIsW4New()) {
            FilingStatus fStatus;
            // The table index is the ordinal of the FilingStatus read from the federal filing
            // status, and it stays 0 when valueOf2 returns null. An ordinal above 2 would overrun
            // the three tables.
            if ((fStatus = FilingStatus.valueOf2(stateFilingStatus)) != null)
                status = fStatus.ordinal();
        } else {
            // older W-4 form: exemptions reduce the income
            exemption = 4300 * (Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1()));
            // Each exemption counted in stateInfo1 removes 4300, so "2" turns 52000 into 43400. An
            // empty value counts as none, and a non-numeric one makes parseInt throw.
            income = income - exemption;
            // Only "Married", ignoring case, selects table 1.
            status = FilingStatus.Married.name().equalsIgnoreCase(stateFilingStatus) ? 1 : 0;
        }

        // find the tax bracket and caclulate the income tax amount
        double taxAmount = calcBracketTax(bracketTable[status], income);
        // A negative tax becomes 0; otherwise the annual tax is split evenly across the pays.
        taxAmount = taxAmount < 0 ? 0 : taxAmount / input.getNumberOfPays().doubleValue();

        logger.info("State Income Tax amount=" + taxAmount);
        // Rounds HALF_UP to whole dollars first, then widens to two decimals, so 12.50 becomes
        // 13.00.
        return Decimal.valueOf(taxAmount).setScale(0, RoundingMode.HALF_UP).setScale(2);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        // Built only once, with labels 3 to 6 cleared. Later calls return the same object and do
        // not reset its field values.
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("ND");
            withholdInfo.setLabel3(null);
            withholdInfo.setLabel4(null);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
        // Ensures the shared object exists before it is filled. With a null employee, the previous
        // employee's values remain.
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
            employee.setStateFilingStatus(withholdInfo.getField3Value());
            employee.setStateInfo1(withholdInfo.getField4());
        }
    }

}
