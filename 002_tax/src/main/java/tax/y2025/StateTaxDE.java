/*
 * Computes Delaware withholding: annualized income less a standard deduction is run through a
 * progressive table, a fixed credit per allowance is subtracted, and the result is divided per
 * pay. When the employee's local tax name is Wilmington, it also writes a 1.25% city tax on the
 * per-pay taxable amount into the input as a side effect. The form methods share one lazily built
 * StateTaxWithholdInfo that holds the filing status, the allowance count and a city choice, and
 * save copies these back to the employee.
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
 * Delaware
 */
public class StateTaxDE extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxDE.class);
    private StateTaxWithholdInfo withholdInfo = null;
    /**
     * The empty first entry is the default no-city choice; only index 1 triggers the city tax.
     */
    private String[] cityNames = {"", "Wilmington"};

    private String[] filingStatuses = {"Single", "Married Filing Jointly", "Married Filing Separately"};
    /**
     * Only Married Filing Jointly gets 6500; every other status, including null, gets 3250.
     */
    private final double[] standardDeductions = {3250, 6500}; // default, Married Filing Jointly
    /**
     * Subtracted from the annual tax, not from income, once per allowance.
     */
    private final double allowanceDeduction = 110; // personal allowance

    // low income, high income, base tax, rate, base income
    // Tax rates by income level
    private final double[][] brackets = {
            {     0.00,     2000.00,     0.00, 0.000,    0 },
            {  2000.00,     5000.00,     0.00, 0.022, 2000 },
            {  5000.00,    10000.00,    66.00, 0.039, 5000 },
            { 10000.00,    20000.00,   261.00, 0.048, 10000 },
            { 20000.00,    25000.00,   741.00, 0.052, 20000 },
            { 25000.00,    60000.00,  1001.00, 0.0555, 25000 },
            { 60000.00,       -1.00,  2943.50, 0.066, 60000 }
    };

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        if (input==null || input.getPayPeriod() ==null || input.getPayPeriod().getNumberOfPays()==0) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return Decimal.ZERO;
        }
        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

        EmployeeDao emp = input.getEmployee();
        double annualIncome = input.getTaxableAmt().doubleValue()*input.getNumberOfPays();
        int claim = Utils.isEmpty(emp.getStateInfo1()) ? 0 : Integer.parseInt(emp.getStateInfo1());

        String filingStatus = emp.getStateFilingStatus();
        double allowance = standardDeductions[0];
        if (filingStatuses[1].equalsIgnoreCase(filingStatus)) {
            allowance = standardDeductions[1];
        }
        annualIncome = annualIncome - allowance;

        // If the deduction exceeds income, no row matches and the tax starts at 0. The allowance
        // credit can then push it negative, and the clamping below turns that into zero.
        double taxAmt = 0.0;
        for (int i=0; i<brackets.length; i++) {
            if (annualIncome<=brackets[i][0] ||
                    (annualIncome>brackets[i][1] && brackets[i][1]>=0)) {
                continue;
            }

            // Example: Single, 2000 per pay, 26 pays, 1 allowance: 52000 - 3250 = 48750 falls in
            // the 25000 to 60000 row, giving 1001 + 23750 * 0.0555 = 2319.125. Less 110 that is
            // 2209.125, and dividing by 26 rounds to 84.97.
            taxAmt = (brackets[i][2] + (annualIncome-brackets[i][4])*brackets[i][3]);
            break;
        }

        taxAmt -= claim*allowanceDeduction;
        taxAmt = taxAmt/input.getNumberOfPays();
        if (taxAmt<0) {
            taxAmt = 0;
        }

        // Wilmington city tax
        if ((emp=input.getEmployee()) != null &&
                !Utils.isEmpty(emp.getLocalTaxName1()) && cityNames[1].equalsIgnoreCase(emp.getLocalTaxName1())) {
            // The city tax is taken per pay, not annualized: a taxable amount of 2000 gives 25.00
            // in localTaxAmt2. It is set on the caller's input object and does not change the
            // state tax returned.
            StateTaxInput settable = input;
            settable.setLocalTaxAmt2(input.getTaxableAmt().multiply(Decimal.valueOf(0.0125)).setScale(2, RoundingMode.HALF_UP));
        }

        return Decimal.of(taxAmt).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo==null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("DE");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4("Allowances: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
            withholdInfo.setLabel6("City Tax: ");
            withholdInfo.setField6(Arrays.asList(cityNames));
        }
        withholdInfo.setField3Value(filingStatuses[0]);
        // Allowances default to 1 here, while filing status and city default to index 0.
        withholdInfo.setField4("1");
        withholdInfo.setField6Value(cityNames[0]);

        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao emp) {
        initStateTaxWithholdInfoImpl();

        if (emp != null) {
            withholdInfo.setField3Value(emp.getStateFilingStatus());
            withholdInfo.setField4(emp.getStateInfo1());
            // The city choice is stored in localTaxName1, which calcStateIncomeTax checks for the
            // city tax.
            withholdInfo.setField6Value(emp.getLocalTaxName1());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao emp, StateTaxWithholdInfo withholdInfo) {
        if (emp==null || withholdInfo==null) {
            return;
        }
        emp.setStateFilingStatus(withholdInfo.getField3Value());
        emp.setStateInfo1(withholdInfo.getField4());
        emp.setLocalTaxName1(withholdInfo.getField6Value());
    }
}
