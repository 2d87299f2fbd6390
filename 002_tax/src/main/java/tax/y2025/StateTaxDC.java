/*
 * Computes District of Columbia withholding from a single progressive table after subtracting a
 * fixed amount per allowance from annualized income, and returns the per-pay share. Filing status
 * is kept on the form and on the employee but does not enter the calculation. The form methods
 * share one StateTaxWithholdInfo that is built on first use, reset by init, filled by get from the
 * employee, and copied back by save.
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
 * District of Columbia
 */
public class StateTaxDC extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxDC.class);
    private StateTaxWithholdInfo withholdInfo = null;
    private String[] filingStatuses = {"Single", "Married Filing Jointly", "Married Filing Separately",
        "Head of Household"};

    // low income, high income, base tax, rate
    // Tax rates by income level
    private double[][] brackets = {
            {       0.00,  10000.00,     0.00, 0.04 },
            {  10000.00,  40000.00,   400.00, 0.06 },
            {  40000.00,  60000.00,  2200.00, 0.065 },
            {  60000.00, 250000.00,  3500.00, 0.085 },
            { 250000.00, 500000.00, 19650.00, 0.0925 },
            { 500000.00,1000000.00, 42775.00, 0.0975 },
            {1000000.00,     -1.00, 91525.00, 0.1075 }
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
        // Each allowance removes 4150 from annual income; stateInfo1 must be empty or an integer
        // string for parseInt.
        double personalAllowance = claim*4150.00;
        annualIncome -= personalAllowance;

        double taxAmt = 0.0;
        // Income at or below zero matches no row, because every row requires income above its low
        // bound, so the tax stays 0.
        for (int i=0; i<brackets.length; i++) {
            if (annualIncome<=brackets[i][0] ||
                    (annualIncome>brackets[i][1] && brackets[i][1]>=0)) {
                continue;
            }

            // Example: 3000 per pay, 26 pays, 1 allowance: 78000 - 4150 = 73850 falls in 60000 to
            // 250000, so 3500 + 13850 * 0.085 = 4677.25, and 4677.25 / 26 rounds to 179.89.
            taxAmt = (brackets[i][2] + (annualIncome-brackets[i][0])*brackets[i][3]);
            break;
        }

        taxAmt = taxAmt/input.getNumberOfPays();
        if (taxAmt<0) {
            taxAmt = 0;
        }
        logger.info("State Income Tax amount=" + taxAmt);
        return Decimal.of(taxAmt).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo==null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("DC");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4("Allowances: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }
        // Reset on every call, so a new form starts as Single with zero allowances.
        withholdInfo.setField3Value(filingStatuses[0]);
        withholdInfo.setField4("0");
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao emp) {
        initStateTaxWithholdInfoImpl();

        if (emp != null) {
            withholdInfo.setField3Value(emp.getStateFilingStatus());
            withholdInfo.setField4(emp.getStateInfo1());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao emp, StateTaxWithholdInfo withholdInfo) {
        if (emp==null || withholdInfo==null) {
            return;
        }
        emp.setStateFilingStatus(withholdInfo.getField3Value());
        // field4 becomes stateInfo1, the allowance count that calcStateIncomeTax parses.
        emp.setStateInfo1(withholdInfo.getField4());
    }
}
